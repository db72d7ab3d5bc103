/*
 * Saves a group's notice text. save sends the room id and the text currently in the editor through
 * the notice model, then closes the screen on success or shows the failure message.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.model.IGroupNoticeModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupAfficheModelImpl;
import com.valteren.newchat.view.IGroupNoticeView;

public class GroupNoticePresenter extends BasePresenterImpl<IGroupNoticeView> {

    private IGroupNoticeModel afficheModel;

    public GroupNoticePresenter(Context context) {
        super(context);
        afficheModel = new GroupAfficheModelImpl(getContext());
    }

    public void save() {
        // The text is read when save runs and is sent even if empty; no check is made here.
        afficheModel.updateNotice(getView().getRoomId(), getView().getEtContent(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                getView().finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }
}
