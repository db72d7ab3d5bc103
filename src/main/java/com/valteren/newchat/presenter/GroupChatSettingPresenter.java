/*
 * Drives the group settings screen. initData builds the member grid and starts a load chain. First
 * the cached group detail is compared with the server's last-modify time. Next the local room row
 * is read or created for the top and no-disturb switches. Then members come from the local table
 * or from a fresh detail request. setUser turns the members into at most 12 cells, with an invite
 * button and, for the owner, a remove button. The other public methods toggle room flags, save or
 * quit the group and open related screens, reading mBean or roomBean set by that chain.
 */
package com.valteren.newchat.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.adapter.GroupChatSettingAdapter;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IGroupChatSettingModel;
import com.valteren.newchat.model.IGroupManagerTransferModel;
import com.valteren.newchat.model.IRoomModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupChatSettingModelImpl;
import com.valteren.newchat.model.impl.GroupManagerTransferModelImpl;
import com.valteren.newchat.model.impl.RoomModelImpl;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.view.IGroupChatSettingView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatSettingPresenter extends BasePresenterImpl<IGroupChatSettingView> {

    private GroupChatSettingAdapter mAdapter;
    /**
     * These two icon ids double as markers: addGroupBtn stores them as decimal text in a cell's
     * picture, and the click handler compares that text to find the button cells.
     */
    private int groupAdd = R.mipmap.icon_group_add;
    private int groupDelete = R.mipmap.icon_group_delete;
    private IGroupChatSettingModel groupChatSettingModel = new GroupChatSettingModelImpl(getContext());
    private IGroupManagerTransferModel groupManagerTransferModel = new GroupManagerTransferModelImpl(getContext());
    private IRoomModel roomModel = new RoomModelImpl(getContext());
    /**
     * Null means the detail has to be fetched; the owner-only actions below do nothing while it is
     * null.
     */
    private GroupDetailBean mBean;
    private RoomBean roomBean;
    private String groupmemberlist;
    /**
     * Holds only real members; setUser places the button cells in a copy, so they never enter this
     * list.
     */
    private List<GroupUserBean> mItems;
    /**
     * Server time waiting to be saved: set when the cache is stale, cleared once getGroupDetail
     * succeeds.
     */
    private String pendingModifyTime;

    public GroupChatSettingPresenter(Context context) {
        super(context);
    }

    public void initData() {
        mAdapter = new GroupChatSettingAdapter(R.layout.item_group_chat_setting, null);
        // Six columns, so a full 12-cell list fills two rows.
        getView().setAdapter(mAdapter, LayoutManagerUtils.getGridLayoutManager(getContext(), 6));
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            GroupUserBean bean = mAdapter.getItem(position);
            // Member cells carry a user id; button cells from addGroupBtn have none, so they are
            // told apart by their picture text.
            if (!TextUtils.isEmpty(bean.getUserId())) {
                JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(bean.getUserId());
            } else {
                if (bean.getPicture().equals("" + groupAdd)) {
                    JumpActivityUtils.getInstance(getContext()).jumpAddUserActivity(getView().getRoomId(), getView().getGroupName(), groupmemberlist, 1);
                } else if (bean.getPicture().equals("" + groupDelete)) {
                    JumpActivityUtils.getInstance(getContext()).jumpGroupDelUserActivity(getView().getRoomId());
                }
            }
        });
        // The cached detail is read first so its stored last-modify time can be compared with the
        // server's.
        mBean = groupChatSettingModel.find(getView().getRoomId());
        getGroupLastTime();
    }

    /**
     * 群组最后一次编辑时间
     */
    private void getGroupLastTime() {
        groupChatSettingModel.getGroupLastModifyTime(getView().getRoomId(), new OnResponseListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                // Same last-modify time means the cache is current, so the cached members are
                // used; otherwise the stale detail is dropped, the detail fetched again and the new
                // time stored once that fetch succeeds. The local room config is loaded either way.
                if (bean.toString().equals(mBean == null ? "" : mBean.getLastModifyTime())) {
                    getRoomConfig();
                } else {
                    pendingModifyTime = bean.toString();
                    mBean = null;
                    getRoomConfig();
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                // If the time cannot be fetched, the chain continues with the cache: a cached
                // detail is shown, otherwise it is fetched.
                getRoomConfig();
            }
        });
    }

    private void getRoomConfig() {
        // A stored row drives both switches; without one, a new group row is built from the view's
        // id and name and saved, and the switches are left untouched.
        if ((roomBean = roomModel.getRoomBean(getView().getRoomId())) != null) {
            getView().setTopChat(roomBean.getTop() != 0);
            getView().setNoDisturbing(roomBean.isDisturbing());
        } else {
            roomBean = new RoomBean(getView().getRoomId(), getView().getGroupName(), ImType.Group.value());
            roomModel.saveRoom(roomBean);
        }
        // mBean is null both when nothing was cached and when the time check found it stale, and
        // both cases fetch from the server.
        if (mBean == null) {
            getGroupDetail();
        } else {
            getView().setData(mBean);
            groupChatSettingModel.findDbGroupMember(getView().getRoomId(), new OnResponseListener<List<GroupUserBean>>() {
                @Override
                public void onSuccess(List<GroupUserBean> bean) {
                    mItems = bean;
                    setUser();
                }

                @Override
                public void onFailed(String msg, String tag) {

                }
            });
        }
    }

    private void getGroupDetail() {
        // The detail request waits for runtime permission; on denial the screen keeps whatever it
        // already showed.
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                groupChatSettingModel.getGroupDetail(getView().getRoomId(), new OnResponseListener<GroupDetailBean>() {
                    @Override
                    public void onSuccess(GroupDetailBean bean) {
                        mBean = bean;
                        if (pendingModifyTime != null) {
                            // Saved only after the new detail arrives, so a failed fetch leaves
                            // the stored time unchanged.
                            groupChatSettingModel.updateLastModifyTime(getView().getRoomId(), pendingModifyTime);
                            pendingModifyTime = null;
                        }
                        getView().setData(bean);
                        // The members just fetched are shown as they came: their rows are still
                        // being written to the local table in the background.
                        mItems = bean.getUsers();
                        setUser();
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().showFailing(msg);
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    private void setUser() {
        // Nothing is shown until the detail is known, because the owner check needs mBean.
        if (mBean != null) {
            // With more than 10 members the buttons overwrite slots 10 and 11 (owner) or slot 11
            // (others), so they land inside the 12 visible cells. Example: an owner with 15
            // members gets invite at 10 and remove at 11, and the first 12 cells are shown.
            // The member ids are taken before the button cells are placed.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mItems.size(); i++) {
                if (i == 0) {
                    stringBuilder.append(mItems.get(i).getUserId());
                } else {
                    // Example: ids a, b and c give "a,b,c"; an empty member list gives an empty
                    // string.
                    stringBuilder.append("," + mItems.get(i).getUserId());
                }
            }
            groupmemberlist = "" + stringBuilder;
            List<GroupUserBean> cells = new ArrayList<>(mItems);
            if (cells.size() > 10) {
                if (mBean.getOwnerId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    addGroupBtn(10, groupAdd, cells);
                    addGroupBtn(11, groupDelete, cells);
                } else {
                    addGroupBtn(11, groupAdd, cells);
                }
            } else {
                // With 10 or fewer members the buttons are appended. Example: an owner with 3
                // members gets invite at 3 and remove at 4, five cells in all, because the second
                // call reads the size after the first append.
                if (mBean.getOwnerId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    addGroupBtn(cells.size(), groupAdd, cells);
                    addGroupBtn(cells.size(), groupDelete, cells);
                } else {
                    addGroupBtn(cells.size(), groupAdd, cells);
                }
            }
            int size = cells.size();
            List<GroupUserBean> mData;
            if (size >= 12) {
                mData = new ArrayList<>();
                for (int i = 0; i < 12; i++) {
                    mData.add(cells.get(i));
                }
                mAdapter.setNewData(mData);
            } else {
                mAdapter.setNewData(cells);
            }
        }
    }

    /**
     * 添加邀请/移除按钮
     */
    private void addGroupBtn(int position, int resId, List<GroupUserBean> items) {
        GroupUserBean bean = new GroupUserBean();
        bean.setPicture("" + resId);
        if (resId == groupAdd) {
            bean.setName(getContext().getResources().getString(R.string.text_invitaion));
        } else if (resId == groupDelete) {
            bean.setName(getContext().getResources().getString(R.string.text_move_delete));
        }
        // A position inside the list replaces that cell; a position at or past the end appends.
        // Example: with 11 cells, position 10 replaces the last member and position 11 appends.
        if (items.size() > position) {
            items.set(position, bean);
        } else {
            items.add(bean);
        }
    }

    public void setTop() {
        LogUtils.e("qian" + roomBean.getTop());
        // Only 1 counts as on here: 1 becomes 0 and any other value becomes 1, and the new value
        // is written to the room table.
        roomBean.setTop(roomBean.getTop() == 1 ? 0 : 1);
        LogUtils.e("hou" + roomBean.getTop());
        roomModel.updateTop(roomBean.getRoomId(), roomBean.getTop());
    }

    public void setDisturbing() {
        // The opposite of the stored flag is sent; the local flag flips and is saved only once the
        // server call succeeds.
        roomModel.setGroupDisturbing(getView().getRoomId(), !roomBean.isDisturbing(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                roomBean.setDisturbing(!roomBean.isDisturbing());
                roomModel.saveRoom(roomBean);
                getView().setNoDisturbing(roomBean.isDisturbing());
            }

            @Override
            public void onFailed(String msg, String tag) {
                // Resets the switch to the stored flag, undoing the toggle the user made.
                getView().setNoDisturbing(roomBean.isDisturbing());
            }
        });
    }

    public void saveGroup() {
        groupChatSettingModel.saveGroup(getView().getRoomId(), getView().getSaveGroupStatus(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {

            }

            @Override
            public void onFailed(String msg, String tag) {
                // On failure the switch is flipped back to its earlier position.
                getView().setSaveGroupStatus(!getView().getSaveGroupStatus());
            }
        });
    }

    private void transferGroup(String userId, String userName) {
        // Ownership is handed over first; leaving the group runs only after the transfer succeeds.
        groupManagerTransferModel.transferOwner(getView().getRoomId(), userId, userName, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                quitGroup();
            }

            @Override
            public void onFailed(String msg, String tag) {

            }
        });
    }

    private void quitGroup() {
        groupChatSettingModel.quitGroup(mBean, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                getView().showFailing(getContext().getResources().getString(R.string.text_quit_success));
                quitActivity();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    private void quitActivity() {
        // Closes the group chat screen as well as this one.
        ActivityUtils.finishSingleActivityByClass(GroupChatActivity.class);
        getView().finishActivity();
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getResources().getString(R.string.text_prompt_quit_group));
        builder.setTitle(getContext().getResources().getString(R.string.text_prompt));
        builder.setPositiveButton(getContext().getResources().getString(R.string.text_ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Quitting happens only after this confirmation; cancel just closes the dialog.
                quitGroup();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getContext().getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void jumpShowQRCodeActivity() {
        // The group picture comes from the detail, so nothing opens before it has loaded.
        if (mBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("groupId", getView().getRoomId());
        bundle.putString("groupName", getView().getGroupName());
        bundle.putString("groupPic", mBean.getGroupPic());
        getView().jumpShowQRCodeActivity(bundle);
    }

    public void jumpCreateGroupNameActivity() {
        if (mBean != null) {
            // Only the owner may rename; for other users, or before the detail loads, the tap does
            // nothing.
            if (mBean.getOwnerId().equals(Constants.getUserInfo("itcode", getContext()))) {
                JumpActivityUtils.getInstance(getContext()).jumpCreateGroupNameActivity(getView().getRoomId(), getView().getGroupName());
            }
        }
    }

    public void jumpSearchChatHistoryActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", getView().getRoomId());
        getView().jumpSearchChatHistoryActivity(bundle);
    }

    public void jumpGroupAfficheActivity() {
        if (mBean != null) {
            // Same owner-only rule as renaming, here for editing the group notice.
            if (mBean.getOwnerId().equals(Constants.getUserInfo("itcode", getContext()))) {
                JumpActivityUtils.getInstance(getContext()).jumpGroupNoticeActivity(getView().getRoomId(), getView().getNotice());
            }
        }
    }
}
