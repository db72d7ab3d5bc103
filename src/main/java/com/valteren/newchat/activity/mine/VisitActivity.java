/*
 * List screen whose content is built entirely by the presenter. Once the RecyclerView is found,
 * init() gets to create the adapter and layout manager and hand them back through setAdapter.
 * jumpPeopleDetailActivity opens the people-detail screen with a bundle that the presenter
 * supplies.
 */
package com.valteren.newchat.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.adapter.VisitAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.VisitPresenter;
import com.valteren.newchat.view.IVisitView;

public class VisitActivity extends BaseActivity<IVisitView, VisitPresenter>
        implements IVisitView {

    private RecyclerView rv_list;

    @Override
    protected VisitPresenter initPresenter() {
        return new VisitPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_visit;
    }

    @Override
    public void initData() {
        // Nothing
    }

    @Override
    public void initSubViews() {
        rv_list = findViewById(R.id.rv_list);

        // Must follow findViewById, because setAdapter writes into rv_list.
        mPresenter.init();
    }

    @Override
    public void setAdapter(VisitAdapter visitAdapter, LinearLayoutManager layoutManager) {
        // A RecyclerView with no layout manager lays out no items, so both calls are needed for
        // the list to show.
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(visitAdapter);
    }

    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        jumpActivity(PeopleDetailActivity.class, bundle);
    }
}
