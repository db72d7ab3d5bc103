/*
 * Fills the profile screen. init shows the stored name and school name from Constants.getUserInfo,
 * and getUserInfo asks the edit-profile model for the account under the stored "itcode" value,
 * then passes the result or the error to the view.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.bean.AccountInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IEditProfileModel;
import com.valteren.newchat.model.IPeopleDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.EditProfileModelImpl;
import com.valteren.newchat.model.impl.PeopleDetailModelImpl;
import com.valteren.newchat.view.IMineView;

public class MinePresenter extends BasePresenterImpl<IMineView> {

    private IPeopleDetailModel peopleDetailModel;
    private IEditProfileModel editProfileModel;

    public MinePresenter(Context context) {
        super(context);
        peopleDetailModel = new PeopleDetailModelImpl(getContext());
        editProfileModel = new EditProfileModelImpl(getContext());
    }

    public void init() {
        getView().setUserName(Constants.getUserInfo("name",getContext()));
        getView().setEnterprise(Constants.getUserInfo("school_name",getContext()));
    }

    /**
     * The account arrives asynchronously. On failure the server message is shown only if the view
     * is still attached.
     */
    public void getUserInfo() {
        Constants.getUserInfo("itcode", getContext());
        editProfileModel.getAccount(
                Constants.getUserInfo("itcode", getContext()),
                new OnResponseListener<AccountInfoBean>() {
            @Override
            public void onSuccess(AccountInfoBean bean) {
                getView().setData(bean);
            }

            @Override
            public void onFailed(String errMsg, String errCode) {
                if (isViewAttached()) {
                    getView().showFailing(errMsg);
                }
            }
        });
    }
}
