/*
 * Shows the list of users who liked a moment. The presenter fills the list: initSubViews finds the
 * RecyclerView and then calls mPresenter.init(). The presenter hands back an adapter and a layout
 * manager through setAdapter, and reads the moment id through getInfoId.
 */
package com.valteren.newchat.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.PraiseAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.PraisePresenter;
import com.valteren.newchat.view.IPraiseView;

/**
 * 朋友圈点赞点击数量后，跳转到的列表
 */
public class PraiseActivity extends BaseActivity<IPraiseView,PraisePresenter> implements IPraiseView{

    private RecyclerView rv_list;

    @Override
    protected PraisePresenter initPresenter() {
        return new PraisePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_praise;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        rv_list = findViewById(R.id.rv_list);
        // Runs after rv_list is assigned, so a setAdapter callback made during init finds the
        // view.
        mPresenter.init();
    }

    @Override
    public void setAdapter(PraiseAdapter praiseAdapter, LinearLayoutManager linearLayoutManager) {
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(praiseAdapter);
    }

    @Override
    public String getInfoId() {
        // Falls back to an empty string when no "info_id" was passed.
        return getBundle().getString("info_id","");
    }
}
