/*
 * Loads a group's details by the id the view supplies, shows its name, member count and picture,
 * and joins the group on request. initData fills mBean, which joingroup later reads for the room
 * name and picture. If the join finishes before the details arrive, the name falls back to the
 * text already on screen and the picture to an empty string. A successful join stores the group as
 * a local room and hands the view a bundle for opening the chat.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.model.IJoinGroupQrModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.JoinGroupQrModelImpl;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.view.IJoinGroupQrView;

/**
 * Join screen opened from a scanned group QR code: shows the group and joins it.
 */
public class JoinGroupQrPresenter extends BasePresenterImpl<IJoinGroupQrView> {

    private IJoinGroupQrModel joinGroupQrModel;
    /**
     * Group details from the last successful initData. It stays null until then, and joingroup
     * checks for that.
     */
    private GroupDetailBean mBean;

    public JoinGroupQrPresenter(Context context) {
        super(context);
        joinGroupQrModel = new JoinGroupQrModelImpl(getContext());
    }

    public void initData() {
        joinGroupQrModel.getgroupInfo(getView().getGroupId(), new OnResponseListener<GroupDetailBean>() {
            @Override
            public void onSuccess(GroupDetailBean bean) {
                mBean = bean;
                getView().getTvGroupName().setText(bean.getGroupName());
                // The count is joined to the localized unit string, so 12 members shows as 12
                // followed by that text.
                getView().getTvGroupNumber().setText(bean.getGroupUserCount() + getString(R.string.text_persion));
                // The default group icon resource is passed along with the picture URL and the
                // target image view.
                LoadImage.displayCircle(getContext(), bean.getGroupPic(), R.mipmap.icon_group_default, getView().getIvGroupPic());
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * userId is the member who shared the code; it goes to the server as the join message. On
     * success the room is created and the group chat opens.
     */
    public void joingroup(final String groupId, String userId) {
        getView().showLoading();
        // Untyped listener, since the join answer's body is never read.
        joinGroupQrModel.joinGroup(groupId, userId, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                getView().hideLoading();
                String groupName = mBean == null ? getView().getTvGroupName().getText().toString() : mBean.getGroupName();
                // As on every first room, the dynamic-reminder room is created before it.
                if (RoomHelper.getInstance(getContext()).findAll().size() == 0) {
                    // Only when the local room table is empty.
                    RoomHelper.getInstance(getContext()).save(new RoomBean(getString(R.string.text_dynamic_warn), getString(R.string.text_dynamic_warn), "",
                            ImType.Dynamic.value(), getString(R.string.text_no_new_dynamic), ChatContentType.Txt.value(), 0L, 3, false, 0));
                }
                RoomHelper.getInstance(getContext()).save(new RoomBean(groupId, groupName, mBean == null ? "" : mBean.getGroupPic(), ImType.Group.value()));
                // The view receives the room id, room name and the scan flag, and opens the chat
                // with them.
                Bundle bundle = new Bundle();
                bundle.putString("roomId", groupId);
                bundle.putString("roomName", groupName);
                bundle.putBoolean("isScanQRcodeChat", true);
                getView().jumpchatActivity(bundle);
            }

            @Override
            public void onFailed(String msg, String tag) {
                // Loading is hidden before the error, so a failed join leaves the screen usable
                // for another try.
                getView().hideLoading();
                getView().showFailing(msg);
            }
        });
    }
}
