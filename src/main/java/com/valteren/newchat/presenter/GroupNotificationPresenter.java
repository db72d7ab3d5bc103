/*
 * Loads a group's notice list for the current user and decides whether that user may edit it.
 * getNoticeList waits for the view's permission grant, then queries by the user's itcode and the
 * room id. When the returned owner matches that itcode, the view gets its edit control before the
 * list is set. jumpGroupNotificationCreateActivity hands the room id on to the create screen.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;

import com.valteren.newchat.bean.GroupNotificationBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IGroupNotificationModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupNotificationModelImpl;
import com.valteren.newchat.view.IGroupNotificationView;

import java.util.List;

public class GroupNotificationPresenter extends BasePresenterImpl<IGroupNotificationView> {
    private IGroupNotificationModel notificationModel;

    public GroupNotificationPresenter(Context context) {
        super(context);
        notificationModel = new GroupNotificationModelImpl(getContext());
    }

    public void getNoticeList() {
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                notificationModel.getNoticeList(Constants.getUserInfo("itcode", getContext())
                        , getView().getRoomId(), new OnResponseListener<GroupNotificationBean>() {
                            @Override
                            public void onSuccess(GroupNotificationBean bean) {
                                // Only the group owner, matched against the logged-in itcode, is
                                // offered editing; everyone else just sees the list.
                                if (bean.getOwner().equals(Constants.getUserInfo("itcode", getContext()))) {
                                    getView().setEditNotice();
                                }
                                getView().setListData(bean.getNotice());
                            }

                            @Override
                            public void onFailed(String msg, String tag) {

                            }
                        });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    public void jumpGroupNotificationCreateActivity() {
        Bundle bundle = new Bundle();
        // The room id travels under the key "roomId", so the receiving screen must read that same
        // key.
        bundle.putString("roomId", getView().getRoomId());
        getView().jumpGroupNotificationCreateActivity(bundle);
    }
}
