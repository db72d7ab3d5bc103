/*
 * Lists the user's saved collections in a list with swipe menus, in one of two modes: browsing, or
 * picking an item to send (isSend). The presenter installs the adapter, swipe-menu creator and
 * item listener through the setters and reloads the list on every onResume. In send mode,
 * sendCollection hands the chosen bean back to the caller. An OK result from a detail screen makes
 * the presenter delete the opened item.
 */
package com.valteren.newchat.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.CollectionAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.CollectionBean;
import com.valteren.newchat.presenter.MyCollectionPresenter;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IMyCollectionView;
import com.valteren.newchat.widget.TopBarView;
import com.valteren.newchat.widget.ViewEmpty;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCollectionActivity extends BaseActivity<IMyCollectionView, MyCollectionPresenter> implements IMyCollectionView {
    private TopBarView topbar;
    private SwipeMenuRecyclerView rv_list;
    private View empty;

    @Override
    protected MyCollectionPresenter initPresenter() {
        return new MyCollectionPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        rv_list = (SwipeMenuRecyclerView) findViewById(R.id.rv_list);
        empty = findViewById(R.id.empty);
        mPresenter.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including after a detail screen closes.
        mPresenter.getCollectList();
    }

    @Override
    public boolean isSend() {
        // A missing bundle means browse mode, not send mode.
        return getBundle() != null && getBundle().getBoolean("isSend", false);
    }

    @Override
    public String getSenderUserId() {
        // The sender getters fall back to "" when a key is absent.
        return getBundle().getString("senderId", "");
    }

    @Override
    public String getSenderName() {
        return getBundle().getString("senderName", "");
    }

    @Override
    public String getSenderPictureMin() {
        return getBundle().getString("senderPictureMin", "");
    }

    @Override
    public void setTopBarTitle(int title) {
        topbar.setTitle(title);
    }

    @Override
    public void setAdapter(CollectionAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        rv_list.setSwipeMenuCreator(creator);
    }

    @Override
    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        rv_list.setSwipeMenuItemClickListener(listener);
    }

    @Override
    public void setEmptyView(boolean show, boolean isNetWork) {
        // When isNetWork is true, the wifi icon and network text are shown and tapping retries
        // getCollectList. Otherwise the empty-collection icon and text are shown with no click
        // action.
        ViewEmpty.setEmpty(empty,
                isNetWork ? R.mipmap.icon_empty_wifi : R.mipmap.icon_empty_collect,
                isNetWork ? R.string.text_empty_network : R.string.text_not_found_empty_collect,
                isNetWork ? (view) -> mPresenter.getCollectList() : null);

        // The list and the empty view always get opposite visibility.
        empty.setVisibility(ViewUtils.getVisible(show));
        rv_list.setVisibility(ViewUtils.getVisible(!show));
    }

    @Override
    public void sendCollection(CollectionBean bean) {
        // The launching intent is reused, so its extras travel back together with the added
        // "collection" bean for the caller's onActivityResult.
        Intent intent = getIntent();
        intent.putExtra("collection", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1000 triggers a deletion. Because onActivityResult runs
        // before onResume, the presenter deletes first and then getCollectList reloads the list.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            //删除列表某个条目
            mPresenter.deleteItem();
        }
    }
}
