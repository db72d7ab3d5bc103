/*
 * Shows a list in rv_list whose adapter and layout manager the presenter supplies after init. It
 * opens HomePageDetailActivity with a bundle the presenter passes in.
 */
package com.valteren.newchat.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.adapter.DynamicRemindAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.DynamicRemindPresenter;
import com.valteren.newchat.view.IDynamicRemindView;

public class DynamicRemindActivity extends BaseActivity<IDynamicRemindView, DynamicRemindPresenter> implements IDynamicRemindView {
    private RecyclerView rv_list;

    @Override
    protected DynamicRemindPresenter initPresenter() {
        return new DynamicRemindPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        rv_list = findViewById(R.id.rv_list);
        // init() runs after rv_list is found, so a setAdapter call from the presenter reaches an
        // assigned field.
        mPresenter.init();
    }

    @Override
    public void setAdapter(DynamicRemindAdapter adapter, LinearLayoutManager manager) {
        // The adapter is attached before the layout manager; the list lays out once both are set.
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(manager);
    }

    /**
     * 跳转到 动态详细
     *
     * @param bundle
     */
    @Override
    public void jumpHomePageDetailActivity(Bundle bundle) {
        jumpActivity(HomePageDetailActivity.class, bundle);

    }

}
