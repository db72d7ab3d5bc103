/*
 * Group picker for forwarding a message. The presenter loads the user's groups and supplies the
 * adapter through setAdapter, and the message is read as the msgBean string from the launch
 * bundle. finishActivity closes RecentChatActivity by class along with this screen.
 */
package com.valteren.newchat.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.TranspondToGroupPresenter;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.view.ITranspondToGroupView;

/**
 * Use for 群选择界面
 */

public class TranspondToGroupActivity extends BaseActivity<ITranspondToGroupView, TranspondToGroupPresenter>
        implements ITranspondToGroupView {

    private LinearLayoutManager layoutManager;
    private RecyclerView rv_list;

    @Override
    protected TranspondToGroupPresenter initPresenter() {
        return new TranspondToGroupPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share_to_group;
    }

    @Override
    public void initData() {
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // init runs before getMyGroupList, and rv_list is assigned before both, so the adapter can
        // be attached whenever the presenter supplies it.
        mPresenter.init();
        mPresenter.getMyGroupList();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }


    @Override
    public String getMsgBean() {
        return getBundle().getString("msgBean");
    }

    @Override
    public void finishActivity() {
        // Asks ActivityUtils to finish RecentChatActivity by class first and then finishes this
        // activity, so the user does not return to the recent-chat list.
        ActivityUtils.finishSingleActivityByClass(RecentChatActivity.class);
        finish();
    }
}
