/*
 * Lists classmates in a RecyclerView whose adapter and layout manager are supplied by
 * ClassMatePresenter through setAdapter.
 */
package com.valteren.newchat.activity.address;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.ClassMatePresenter;
import com.valteren.newchat.view.IClassMateView;

/**
 *班级同学
 */

public class ClassMateActivity extends BaseActivity<IClassMateView, ClassMatePresenter> implements IClassMateView {
    private RecyclerView rv_list;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_class_mate;
    }

    @Override
    protected ClassMatePresenter initPresenter() {
        return new ClassMatePresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // Called after rv_list is found, so an adapter handed over from the presenter has a list
        // to attach to.
        mPresenter.init();
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        // The layout manager is set before the adapter, so the list can lay out its items once
        // they arrive.
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }
}
