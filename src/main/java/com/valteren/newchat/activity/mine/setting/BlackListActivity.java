/*
 * Lists blocked contacts in a SwipeMenuRecyclerView. BlackListPresenter supplies the adapter,
 * layout manager, swipe menu creator and menu click listener through the view interface. The list
 * is fetched again in every onResume, so it refreshes each time the screen comes back to the
 * front. setEmptyView switches between the list and a shared empty placeholder, which offers a
 * retry only in its network-error form.
 */
package com.valteren.newchat.activity.mine.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.BlackListAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.BlackListPresenter;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IBlackListView;
import com.valteren.newchat.widget.ViewEmpty;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 黑名单全部页面
 */

public class BlackListActivity extends BaseActivity<IBlackListView,BlackListPresenter>
    implements IBlackListView
{
    private SwipeMenuRecyclerView rv_list;
    private View empty;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected BlackListPresenter initPresenter() {
        return new BlackListPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        rv_list = (SwipeMenuRecyclerView)findViewById(R.id.rv_list);
        empty = findViewById(R.id.empty);
        // Called after rv_list and empty are found, because the setAdapter and swipe-menu
        // callbacks the presenter makes write to rv_list.
        mPresenter.init();
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every resume, including the first one, so the list is loaded on first
        // show and reloaded whenever the user returns here.
        mPresenter.getBlackListData();
    }

    @Override
    public void setAdapter(BlackListAdapter adapter, LinearLayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void setEmptyView(boolean isEmpty,boolean isNetWork) {
        // isNetWork selects the wifi icon, the network-error text and a retry listener that
        // reloads the list. Otherwise the empty-blacklist icon and text are shown with no click
        // listener. Example: isEmpty=true and isNetWork=true shows the wifi placeholder, and
        // tapping it calls getBlackListData again.
        ViewEmpty.setEmpty(empty, isNetWork? R.mipmap.icon_empty_wifi:R.mipmap.icon_empty_attention,
                isNetWork?R.string.text_empty_network:R.string.text_empty_black,
                isNetWork?new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getBlackListData();
                    }
                }:null);
        // The placeholder is shown when isEmpty is true and the list when it is false, so the two
        // are never visible together.
        empty.setVisibility(ViewUtils.getVisible(isEmpty));
        rv_list.setVisibility(ViewUtils.getVisible(!isEmpty));
    }

    @Override
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        rv_list.setSwipeMenuCreator(swipeMenuCreator);
    }

    @Override
    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener swipeMenuItemClickListener) {
        rv_list.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
    }

    @Override
    public void closeSwipeMenu() {
        // Animates the currently open swipe menu of rv_list closed.
        rv_list.smoothCloseMenu();
    }
}
