/*
 * Validates a student code and a six-character id code from the view, then, once runtime
 * permission is granted, asks the model for the account's bind status and opens the bind-account
 * screen with the returned code. Loading is shown before the permission request and hidden on each
 * outcome: success, server failure or denial.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IBindAccountInfoModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.BindAccountInfoModelImpl;
import com.valteren.newchat.view.IBindAccountInfoView;

import java.util.List;

public class BindAccountInfoPresenter extends BasePresenterImpl<IBindAccountInfoView> {

    private IBindAccountInfoModel bindAccountInfoModel;

    public BindAccountInfoPresenter(Context context) {
        super(context);
        bindAccountInfoModel = new BindAccountInfoModelImpl(getContext());
    }

    public void jumpBindAccountActivity(){
        final String studentCode = getView().getStudentCode();
        final String idCode = getView().getIdCode();

        if(TextUtils.isEmpty(studentCode)){
            getView().showFailing(getContext().getResources().getString(R.string.text_student_code_error));
            return;
        }

        // The id code must be exactly 6 characters; e.g. "12345" (5) and "1234567" (7) both fail
        // here.
        if(TextUtils.isEmpty(idCode) || !(idCode.length() == 6)){
            getView().showFailing(getContext().getResources().getString(R.string.text_id_code_error));
            return;
        }

        getView().showLoading();
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                // The enterprise is read from the view at grant time, while both codes were
                // captured before the permission prompt.
                bindAccountInfoModel.chechUserBindStatus(getView().getEnterprise(), studentCode, idCode, new OnResponseListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        getView().hideLoading();
                        Bundle bundle = new Bundle();
                        // The response's _data is turned into a string and handed to the view's
                        // jump in a Bundle under the key "itCode".
                        String itCode = bean.get_data().toString();
                        bundle.putString("itCode",itCode);
                        getView().jumpBindAccountActivity(bundle);
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().hideLoading();
                        getView().showFailing(msg);
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                getView().hideLoading();
            }
        });
    }
}
