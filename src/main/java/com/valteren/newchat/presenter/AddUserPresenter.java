/*
 * Gathers the users picked on the add-member screen and either invites them into an existing group
 * or creates a new one. init makes this presenter the view's callback, so each pick arrives in
 * onCallBack, which toggles the user in mItems by id. addGroupUser checks the selection and picks
 * a route: a group id leads to addGroupMember, a group name to createGroup with that name, and a
 * friend id to createGroup with the current user and the friend added.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.CreateGroupNameActivity;
import com.valteren.newchat.bean.CreateGroupBean;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.interfaces.IUserCallBack;
import com.valteren.newchat.model.IAddUserModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.AddUserModelImpl;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IAddUserView;
import com.valteren.newchat.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加群成员
 * 组装数据
 */
public class AddUserPresenter extends BasePresenterImpl<IAddUserView> implements IUserCallBack {


    /**
     * Selected users keyed by user id, so each user appears at most once; the key is also the
     * toggle test in onCallBack.
     */
    private Map<String, CreateGroupBean> mItems = new HashMap<>();
    private IAddUserModel chooseUserModel;

    public AddUserPresenter(Context context) {
        super(context);
        chooseUserModel = new AddUserModelImpl(getContext());
    }

    public void init() {
        getView().setCallBack(this);
    }

    /**
     *  邀请进群或创建群聊
     */
    public void addGroupUser() {
        if (mItems.size() == 0) {
            CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_please_select_join_person, true);
            return;
        }
        //如果是创建群聊2个人就能创建群聊
        if (TextUtils.isEmpty(getView().getGroupId()) && (mItems.size() < 2) && (getView().getChatType() != 1) && TextUtils.isEmpty(getView().getFriendId())) {
            CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_join_at_least_two_people, true);
            return;
        }
        // Routes are tried in order, group id before group name before friend id; if none is set
        // the method returns without a request.
        if (!TextUtils.isEmpty(getView().getGroupId())) {
            /**
             *    已存在的群聊拉人
             */
            addGroupMember();
        } else if (!TextUtils.isEmpty(getView().getGroupName())) {
            /**
             * 按群名创建群聊
             */
            createGroup(getView().getGroupName(), new ArrayList<>(mItems.values()));
        } else if (!TextUtils.isEmpty(getView().getFriendId())) {
            /**
             * 私聊拉人，建群时加入自己和好友
             */
            StringBuilder sb = new StringBuilder();
            RoomHelper.getInstance(mContext).find(getView().getFriendId());
            UserInfoBean item = UserInfoHelper.getInstance(getContext()).findSingle(getView().getFriendId());
            // Added to a copy keyed by user id, so the current user and the friend sit alongside the
            // picked entries without changing the selection.
            Map<String, CreateGroupBean> members = new HashMap<>(mItems);
            String selfId = Constants.getUserInfo("itcode", mContext);
            // Example: picks {A, B} plus self S and friend F give four members; if the picks were
            // {A, F}, putting F replaces its entry and the list holds three: A, F and S.
            members.put(selfId, new CreateGroupBean(selfId, Constants.getUserInfo("name", mContext)));
            members.put(item.getUserId(), new CreateGroupBean(item.getUserId(), item.getName()));
            for (CreateGroupBean createGroupBean : members.values()) {
                sb.append(createGroupBean.getName());
                if (sb.length() > 9) {
                    break;
                }
                sb.append(",");
            }
            createGroup("", new ArrayList<>(members.values()));
        }
    }

    public void addGroupMember() {
        // Loading is shown before the permission request, so the denial path and both response
        // paths each hide it again.
        getView().showLoading();
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                chooseUserModel.inviteUsers(getView().getGroupId(), mItems, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // On success the joined-group message is shown and the screen closes; on
                        // failure it stays open with the message so the user can retry.
                        getView().showFailing(getContext().getResources().getString(R.string.text_join_group_success));
                        getView().finishActivity();
                        getView().hideLoading();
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

    /**
     * 创建群聊
     */
    private void createGroup(String groupName, List<CreateGroupBean> items) {
        getView().showLoading();
        chooseUserModel.createGroup(groupName, items, new OnResponseListener<GroupDetailBean>() {
            @Override
            public void onSuccess(GroupDetailBean bean) {
                getView().hideLoading();
                // The group-name activity and this screen are both closed around opening the new
                // group's chat, which uses the id and name returned by the server.
                ActivityUtils.finishSingleActivityByClass(CreateGroupNameActivity.class);
                JumpActivityUtils.getInstance(getContext()).jumpGroupChatActivity(bean.getGroupId(), bean.getGroupName());
                getView().finishActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().hideLoading();
                getView().showFailing(msg);
            }
        });
    }


    @Override
    public void onCallBack(String str, String name) {
        //如果已经添加，再次点击的时候，移除
        if (mItems.containsKey(str)) {
            mItems.remove(str);
        } else {
            mItems.put(str, new CreateGroupBean(str, name));
        }
    }

}
