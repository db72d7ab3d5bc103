/*
 * Shows the members of a group other than the current user and lets each be removed by swiping a
 * row and tapping its red right-side button. init wires the swipe menu, click listener and adapter
 * into the view, then loads the member list once the view reports the runtime permission granted.
 * setData drops the current user's entry and keeps the rest in mItems as the full list. filterData
 * shows a name-filtered copy of mItems, while deleteUser checks the size of mItems, asks the model
 * to remove the tapped member, and on success drops that member from both the shown rows and
 * mItems.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.GroupDelUserAdapter;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IGroupChatSettingModel;
import com.valteren.newchat.model.IGroupDelUserModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupChatSettingModelImpl;
import com.valteren.newchat.model.impl.GroupDelUserModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IGroupDelUserView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupDelUserPresenter extends BasePresenterImpl<IGroupDelUserView> {

    /**
     * Full member list from the last load, minus the current user. The adapter may show a filtered
     * subset, so adapter positions do not index this list.
     */
    private List<GroupUserBean> mItems;
    /**
     * Builds one right-side item per row, as wide as width_dp_63 and as tall as the row. No left
     * items are added, so only a right swipe reveals a button.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.width_dp_63);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem addItem = new SwipeMenuItem(getContext())
                    .setBackground(getContext().getResources().getDrawable(R.drawable.selector_red))
                    .setText(getContext().getResources().getString(R.string.text_move_delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(addItem);
        }
    };
    private IGroupChatSettingModel groupChatSettingModel;
    private GroupDelUserAdapter mAdapter;

    public GroupDelUserPresenter(Context context) {
        super(context);
        groupChatSettingModel = new GroupChatSettingModelImpl(getContext());
        deleteGroupMember = new GroupDelUserModelImpl(getContext());
    }

    public void init() {
        // The adapter starts with no data; rows arrive later through setData.
        mAdapter = new GroupDelUserAdapter(R.layout.item_group_del_user, null);
        getView().setSwipeMenuCreator(swipeMenuCreator);
        getView().setSwipeMenuItemClickListener(mMenuItemClickListener);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        // Called last so that mAdapter exists by the time the response reaches setData.
        getGroupMemberList();
    }

    public void getGroupMemberList() {
        // The member query runs only inside onGranted, so nothing is loaded until the view reports
        // the permission granted.
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                groupChatSettingModel.findGroupMember(getView().getGroupId(), new OnResponseListener<List<GroupUserBean>>() {
                    @Override
                    public void onSuccess(List<GroupUserBean> bean) {
                        setData(bean);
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

    private void setData(List<GroupUserBean> data) {
        if (data != null && data.size() > 0) {
            for (GroupUserBean bean : data) {
                // Compares each id with the logged-in user's itcode and removes only the first
                // match. The break is needed because going on with a for-each loop after removing
                // from the list it walks would normally throw ConcurrentModificationException.
                if(bean.getUserId().equals(Constants.getUserInfo("itcode", getContext()))){
                    data.remove(bean);
                    break;
                }
            }
        }
        // mItems keeps the same list object handed to the adapter, null or empty included.
        mItems= data;
        mAdapter.setNewData(data);
    }

    /**
     * Empty or null text restores the full list. Otherwise rows whose name contains the text are
     * shown; the match is case-sensitive, so "Li" keeps "Li Na" but not "li na". If nothing has
     * loaded yet and text is given, the adapter is left unchanged.
     */
    public void filterData(String str){
        if (TextUtils.isEmpty(str)) {
            mAdapter.setNewData(mItems);
        }else if (mItems != null){
            List<GroupUserBean> beans = new ArrayList<>();
            for (GroupUserBean bean : mItems) {
                if (bean.getName().contains(str)) {
                    beans.add(bean);
                }
            }
            mAdapter.setNewData(beans);
        }
    }

    /**
     * Only the right-side menu triggers a delete. Since that menu holds a single item, any tap on
     * it deletes the row at the reported adapter position. The menu is closed first so the row
     * slides back whatever the outcome.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                deleteUser(adapterPosition);
            }
        }
    };

    /**
     * Sends member removals to the server; assigned in the constructor.
     */
    private IGroupDelUserModel deleteGroupMember;

    private void deleteUser(int positioin) {
        // With two or fewer members left, no delete is sent and a message is shown instead.
        if(mItems.size()<=2){
            getView().showFailing(getString(R.string.text_delete_group_user_last_three));
            return;
        }
        // The tapped member is captured as an object, not a position, so the success callback can
        // find it even if the rows changed while the request was pending.
        final GroupUserBean user = mAdapter.getItem(positioin);
        deleteGroupMember.removeUsers(user, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // The member captured at click time is removed only after the server confirms,
                // from the shown rows and from the full list.
                int row = mAdapter.getData().indexOf(user);
                if (row >= 0) {
                    mAdapter.remove(row);
                }
                if (mItems != null) {
                    // List.remove returns false when the element is absent, so this does no harm
                    // if the adapter's list and mItems are one object and the member is already
                    // gone.
                    mItems.remove(user);
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }
}
