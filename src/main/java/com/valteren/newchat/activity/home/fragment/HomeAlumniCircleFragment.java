/*
 * Shows the alumni circle feed as a pull-to-refresh list whose adapter and data come from
 * HomeAlumniCirclePresenter. initSubViews binds the RecyclerView and RefreshLayout and then starts
 * the presenter, which hands back its adapter through setAdapter and drives the refresh header
 * through setRefresh. Pulling down or calling getFriendCircle asks the presenter for moments
 * again. Opening the detail screen uses request code 1000, and a RESULT_OK return removes the item
 * and makes the next onResume skip its update once.
 */
package com.valteren.newchat.activity.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.HomeAlumniCirclePresenter;
import com.valteren.newchat.view.IHomeAlumniCircleView;
import com.valteren.newchat.widget.refresh.QQRefreshHeader;
import com.valteren.newchat.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

public class HomeAlumniCircleFragment extends BaseFragment<IHomeAlumniCircleView, HomeAlumniCirclePresenter> implements IHomeAlumniCircleView {

    private RecyclerView rv_list;
    private RefreshLayout srl_refresh;
    private BaseQuickAdapter madapter;
    private boolean needUpdate;

    /**
     * Stores the tab position in the arguments bundle under the key "position", so it is kept when
     * the system recreates the fragment.
     */
    public static HomeAlumniCircleFragment instantiation(int position) {
        HomeAlumniCircleFragment fragment = new HomeAlumniCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HomeAlumniCirclePresenter initPresenter() {
        return new HomeAlumniCirclePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_alumni_circle;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        srl_refresh = (RefreshLayout) mView.findViewById(R.id.srl_refresh);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.rv_list_divider_hui);
        dividerItemDecoration.setDrawable(divider);
        rv_list.addItemDecoration(dividerItemDecoration);
        // With no item animator, row inserts, removals and changes are applied at once without
        // animation.
        rv_list.setItemAnimator(null);
        QQRefreshHeader qqRefreshHeader = new QQRefreshHeader(mContext);
        srl_refresh.setRefreshHeader(qqRefreshHeader);
        // The presenter is started only after rv_list and srl_refresh are assigned, because
        // setAdapter and setRefresh dereference them if the presenter calls back during init.
        mPresenter.init();
        mPresenter.registerMsgListener();
    }

    @Override
    public void initListeners() {
        srl_refresh.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The creation date is cleared before getMoments(true) so the request is made with
                // the reset value rather than the one left from earlier loads.
                setRefresh(true);
                mPresenter.clearCreateDate();
                mPresenter.getMoments(true);
            }
        });
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
        madapter = adapter;
    }

    @Override
    public void getFriendCircle() {
        // When the presenter is null the call does nothing instead of throwing.
        if (mPresenter != null) {
            mPresenter.getMoments(true);
        }
    }

    @Override
    public void changeTop() {
        // rv_list is null until initSubViews runs, so an early call is ignored.
        if (rv_list != null)
            rv_list.smoothScrollToPosition(0);
    }

    @Override
    public void setRefresh(boolean b) {
        // false ends a running refresh animation; true starts one programmatically, as the
        // pull-down listener does.
        if (!b) {
            srl_refresh.refreshComplete();
        } else {
            srl_refresh.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needUpdate only becomes true after a RESULT_OK return from the detail screen. The
        // next resume skips updateByinfoid once and then clears it.
        if (!needUpdate)
            mPresenter.updateByinfoid();
        needUpdate = false;
        // Logs a SchoolCircle analytics event on every resume, including the one that follows a
        // detail result.
        MobclickAgent.onEvent(mContext, "SchoolCircle");
    }

    @Override
    public void jumpHomePageDetailActivity(Bundle bundle) {
        // Request code 1000 is the one onActivityResult checks for.
        jumpResultActivity(HomePageDetailActivity.class,bundle,1000);

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        isMenuVisible = true;
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers this before onResume when the detail screen closes, so the flag set
        // here reaches the resume that follows. Example: detail returns RESULT_OK for code 1000,
        // deleteItem runs, needUpdate becomes true, and the next onResume skips updateByinfoid and
        // resets the flag, so later resumes update again.
        if (resultCode==Activity.RESULT_OK&&requestCode==1000){
            mPresenter.deleteItem();
            needUpdate = true;
       }

    }
}
