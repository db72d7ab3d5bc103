/*
 * Shows a feed in a pull-to-refresh list backed by HomeAttentionPresenter, which supplies the
 * adapter through setAdapter and toggles the header through setRefresh. initSubViews must run
 * before any call that touches rv_list or srl_refresh. Unlike the alumni circle screen, every
 * resume calls updateByinfoid, and a RESULT_OK return for request 1000 only removes the item
 * through deleteItem.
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
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.HomeAttentionPresenter;
import com.valteren.newchat.view.IHomeAttentionView;
import com.valteren.newchat.widget.refresh.QQRefreshHeader;
import com.valteren.newchat.widget.refresh.RefreshLayout;

public class HomeAttentionFragment extends BaseFragment<IHomeAttentionView, HomeAttentionPresenter> implements IHomeAttentionView {

    private RecyclerView rv_list;
    private RefreshLayout srl_refresh;

    /**
     * Stores the tab position in the arguments bundle under "position".
     */
    public static HomeAttentionFragment instantiation(int position) {
        HomeAttentionFragment fragment = new HomeAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HomeAttentionPresenter initPresenter() {
        return new HomeAttentionPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_attention;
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
        rv_list.setItemAnimator(null);
        rv_list.setFocusableInTouchMode(false);
        rv_list.requestFocus();
        QQRefreshHeader qqRefreshHeader = new QQRefreshHeader(mContext);
        srl_refresh.setRefreshHeader(qqRefreshHeader);
        // Presenter setup comes after both views are bound, since its setAdapter and setRefresh
        // callbacks dereference them.
        mPresenter.init();
        mPresenter.registerMsgListener();
    }

    @Override
    public void initListeners() {
        srl_refresh.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The timespan is cleared before getMoments(true) so the request starts from the
                // reset value instead of the last loaded one.
                setRefresh(true);
                mPresenter.clearTimespan();
                mPresenter.getMoments(true);
            }
        });
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after onActivityResult has called deleteItem,
        // because this screen keeps no flag to skip it.
        mPresenter.updateByinfoid();
    }

    @Override
    public void changeTop() {
        // Requires initSubViews to have run, since rv_list is null before that.
        rv_list.smoothScrollToPosition(0);
    }


    @Override
    public void setRefresh(boolean b) {
        if (!b) {
            srl_refresh.refreshComplete();
        } else {
            srl_refresh.autoRefresh();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        isMenuVisible = true;
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 1000 triggers deleteItem; any other result is
        // ignored.
        if (resultCode==Activity.RESULT_OK&&requestCode==1000){
            mPresenter.deleteItem();
        }

    }
}
