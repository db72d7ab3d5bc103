/*
 * Shows a group's notices in a vertical list and links to the screen that publishes a new one. The
 * adapter starts with no data. On each resume the presenter reloads the list and pushes it in
 * through setListData. The top bar's add icon is only wired when setEditNotice is called. Its
 * click goes back to the presenter, which builds the bundle passed to
 * jumpGroupNotificationCreateActivity.
 */
package com.valteren.newchat.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.GroupNotificationAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.GroupNotificationDetailBean;
import com.valteren.newchat.presenter.GroupNotificationPresenter;
import com.valteren.newchat.view.IGroupNotificationView;
import com.valteren.newchat.widget.TopBarView;

import java.util.List;

/**
 * 群公告列表
 */

public class GroupNotificationActivity extends BaseActivity<IGroupNotificationView, GroupNotificationPresenter> implements IGroupNotificationView {

    private TopBarView topbar;
    private RecyclerView rv_list;

    private LinearLayoutManager layoutManager;

    private GroupNotificationAdapter mAdapter;

    @Override
    protected GroupNotificationPresenter initPresenter() {
        return new GroupNotificationPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_notification;
    }

    @Override
    public void initData() {
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Created empty so the RecyclerView has an adapter from the first layout; setNewData swaps
        // the items in later.
        mAdapter = new GroupNotificationAdapter(null);
    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than once in initData refreshes the list each time the user
        // comes back, for example after publishing a notice.
        mPresenter.getNoticeList();
    }

    @Override
    public String getRoomId() {
        // No default value is given, so a launch without "roomId" yields null here.
        return getBundle().getString("roomId");
    }

    @Override
    public void setListData(List<GroupNotificationDetailBean> mItems) {
        mAdapter.setNewData(mItems);
    }

    @Override
    public void setEditNotice() {
        topbar.setOnClickRightImageView(R.mipmap.icon_top02, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.jumpGroupNotificationCreateActivity();
            }
        });
    }

    @Override
    public void jumpGroupNotificationCreateActivity(Bundle bundle) {
        jumpActivity(GroupNotifyCreateActivity.class,bundle);
    }
}
