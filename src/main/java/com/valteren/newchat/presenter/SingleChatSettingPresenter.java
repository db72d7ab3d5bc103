/*
 * Backs the settings screen of a one-to-one chat, where the room id is also used as the friend's
 * user id. initData loads or creates the local room record, fills in the friend's profile from the
 * local user table or the network, and starts the friend-detail request. setTop and setDisturbing
 * then toggle flags on that room record, so initData must run first. Deleting the friend goes
 * through a confirmation dialog and a server request, and on success removes the room's local
 * messages and room entry.
 */
package com.valteren.newchat.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.PeopleDetailBean;
import com.valteren.newchat.bean.PeopleInfoBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.model.IChatModel;
import com.valteren.newchat.model.IPeopleDetailModel;
import com.valteren.newchat.model.IPeopleDetailOldModel;
import com.valteren.newchat.model.IRoomModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChatModelImpl;
import com.valteren.newchat.model.impl.PeopleDetailModelImpl;
import com.valteren.newchat.model.impl.PeopleDetailOldModelImpl;
import com.valteren.newchat.model.impl.RoomModelImpl;
import com.valteren.newchat.model.impl.UserInfoModelImpl;
import com.valteren.newchat.view.ISingleChatSettingView;

import java.util.List;

public class SingleChatSettingPresenter extends BasePresenterImpl<ISingleChatSettingView> {

    private IPeopleDetailModel peopleDetailModel;
    private IPeopleDetailOldModel peopleDetailOldModel;
    private IChatModel chatModel;
    private IRoomModel roomModel;

    /**
     * Filled by the asynchronous getUserDetail request and null until it succeeds; showDialog
     * falls back to the room name while it is null.
     */
    private PeopleInfoBean mBean;
    /**
     * Local room record for this chat, set by initData and then changed by setTop and
     * setDisturbing.
     */
    private RoomBean roomBean;

    private final UserInfoModelImpl userInfoModel;

    public SingleChatSettingPresenter(Context context) {
        super(context);
        peopleDetailModel = new PeopleDetailModelImpl(getContext());
        peopleDetailOldModel = new PeopleDetailOldModelImpl(getContext());
        chatModel = new ChatModelImpl(getContext());
        roomModel = new RoomModelImpl(getContext());
        userInfoModel = new UserInfoModelImpl(getContext());
    }

    public void initData() {
        roomBean = roomModel.getRoomBean(getView().getRoomId());
        if (roomBean != null) {
            getView().setTopChat(roomBean.getTop() != 0);
            getView().setNoDisturbing(roomBean.isDisturbing());
        } else {
            // A missing record is created as a User-type room with the view's id and name and
            // saved at once, so roomBean is non-null after initData.
            roomBean = new RoomBean(getView().getRoomId(), getView().getRoomName(), ImType.User.value());
            roomModel.saveRoom(roomBean);
        }
        UserInfoBean userInfo = UserInfoHelper.getInstance(getContext()).findSingle(getView().getRoomId());
        if (userInfo != null) {
            getView().setData(userInfo);
        } else {
            // The profile is fetched only when the local table has no entry; the first element of
            // the returned list is shown, and a failure leaves the view unchanged.
            userInfoModel.getUserInfo(getView().getRoomId(), new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    List<UserInfoBean> mItems = (List<UserInfoBean>) bean;
                    getView().setData(mItems.get(0));
                }

                @Override
                public void onFailed(String msg, String tag) {

                }
            });
        }
        // Runs on both paths, so mBean is requested again on every initData call.
        getUserDetail();
    }


    /**
     * 置顶聊天
     */
    public void setTop() {
        // Toggles between 1 and 0: a stored 1 becomes 0, and any other value becomes 1. The new
        // value is written through roomModel at once, without waiting for a callback.
        roomBean.setTop(roomBean.getTop() == 1 ? 0 : 1);
        roomModel.updateTop(roomBean.getRoomId(), roomBean.getTop());
    }

    /**
     * 消息免打扰
     */
    public void setDisturbing() {
        // The negated flag is sent first, and the local copy is flipped only in onSuccess, so
        // roomBean follows what the server accepted.
        roomModel.setUserDisturbing(getView().getRoomId(), !roomBean.isDisturbing(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                roomBean.setDisturbing(!roomBean.isDisturbing());
                roomModel.saveRoom(roomBean);
                getView().setNoDisturbing(roomBean.isDisturbing());
            }

            @Override
            public void onFailed(String msg, String tag) {
                // On failure the view is reset to the unchanged flag, undoing the switch the user
                // toggled.
                getView().setNoDisturbing(roomBean.isDisturbing());
            }
        });
    }

    public void getUserDetail() {
        peopleDetailModel.getFriendDetail(Constants.getUserInfo("itcode", getContext()), getView().getRoomId(), true, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mBean = ((PeopleDetailBean) bean).getUser();
            }

            @Override
            public void onFailed(String msg, String tag) {
            }
        });
    }

    /**
     * 删除本地数据
     */
    private void deleteMsg() {
        // Both the messages and the room entry are removed by room id.
        chatModel.deleteMsg(getView().getRoomId());
        roomModel.deleteRoom(getView().getRoomId());
    }

    //跳转到详细信息
    public void jumpPeopleDetailActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("friendId", getView().getRoomId());
        getView().jumpPeopleDetailActivity(bundle);
    }

    //跳转到查找聊天记录
    public void jumpSearchChatHistoryActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", getView().getRoomId());
        getView().jumpSearchChatHistoryActivity(bundle);
    }

    private void deleteFriend() {
        String itcode = Constants.getUserInfo("itcode", getContext());
        // Local data is deleted only after the server confirms; a failure message is shown only if
        // the view is still attached.
        peopleDetailOldModel.delFriend(itcode, getView().getRoomId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                deleteMsg();
            }

            @Override
            public void onFailed(String msg, String tag) {
                if (isViewAttached()) {
                    getView().showFailing(msg);
                }
            }
        });
    }


    public void showDialog() {
        final Dialog delDialog = new Dialog(getContext(), R.style.dialog);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_contact, null);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        Button btn_sure = (Button) layout.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        // The prompt is the first string, then the friend's English user name or the room name,
        // then the last string, joined by spaces.
        tv_content.setText(getContext().getResources().getString(R.string.text_prompt_delete_user_first) + " " + (mBean != null ? mBean.getUserNameEn() : getView().getRoomName()) + " " + getContext().getResources().getString(R.string.text_prompt_delete_user_last));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteFriend only starts the request, so the dialog closes before the result
                // arrives.
                deleteFriend();
                delDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
            }
        });
        delDialog.setContentView(layout);
        delDialog.show();
    }


}
