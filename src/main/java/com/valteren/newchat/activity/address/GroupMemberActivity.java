/*
 * Shows a group's members in a RecyclerView filled by GroupMemberPresenter, and opens a member's
 * detail screen when the presenter asks. The group id and owner id come from the "bundleParam"
 * bundle extra of the launching intent.
 */
package com.valteren.newchat.activity.address;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.adapter.GroupMemberAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.GroupMemberPresenter;
import com.valteren.newchat.view.IGroupMemberView;
import com.valteren.newchat.widget.TopBarView;

/**
 *群成员
 */

public class GroupMemberActivity extends BaseActivity<IGroupMemberView, GroupMemberPresenter> implements IGroupMemberView {
    private TopBarView topBar;
    private RecyclerView rv_list;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected GroupMemberPresenter initPresenter() {
        return new GroupMemberPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topBar = (TopBarView) findViewById(R.id.topbar);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // The presenter is started after rv_list is found, so its adapter has a list to bind to.
        mPresenter.init();
    }

    @Override
    public void setAdapter(GroupMemberAdapter adapter, LinearLayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public String getGroupId() {
        // Both ids are read from the nested "bundleParam" bundle, not from the intent's top-level
        // extras.
        return getIntent().getBundleExtra("bundleParam").getString("groupId");
    }

    @Override
    public String getOwnerId() {
        return getIntent().getBundleExtra("bundleParam").getString("ownerId");
    }

    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        // The bundle built by the presenter is passed through unchanged to PeopleDetailActivity.
        jumpActivity(PeopleDetailActivity.class, bundle);
    }
}
