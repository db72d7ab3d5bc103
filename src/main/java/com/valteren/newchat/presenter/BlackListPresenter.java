/*
 * Manages the paged blocked-user list with a swipe-to-remove action. init configures the swipe
 * menu, attaches the adapter and wires taps and load-more, but loads nothing; getBlackListData
 * must be called for the first page and is reused by load-more. Pages of ten rows are fetched once
 * runtime permission is granted, then setData replaces or appends them. Tapping a row's right-side
 * menu item asks the model to remove the block, and on success drops the row locally and shows the
 * empty state when none remain.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.BlackListAdapter;
import com.valteren.newchat.bean.BlackListBean;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IBlackListModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.BlackListModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IBlackListView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

public class BlackListPresenter extends BasePresenterImpl<IBlackListView> {

    private BlackListAdapter mAdapter;
    /**
     * One-based page index shared by load-more, the fetch and its callbacks; raised before a
     * load-more fetch and lowered again if it fails.
     */
    private int page = 1;
    private IBlackListModel blackListModel;

    public BlackListPresenter(Context context) {
        super(context);
        blackListModel = new BlackListModelImpl(getContext());
    }

    public void init(){
        mAdapter = new BlackListAdapter(R.layout.item_black_list, null);
        // The swipe creator and click listener are fields set up when the presenter is built, so
        // they exist before init passes them on.
        getView().setSwipeMenuCreator(swipeMenuCreator);
        getView().setSwipeMenuItemClickListener(mMenuItemClickListener);

        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the blocked user in this row.
                JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(mAdapter.getItem(position).getBeBlackId());
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getBlackListData();
            }
        });
    }


    public void getBlackListData(){
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                blackListModel.getBlackList(page, 10, new OnResponseListener<List<BlackListBean>>() {
                    @Override
                    public void onSuccess(List<BlackListBean> bean) {
                        setData(page==1,bean);
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        // A load-more failure rolls back the page and marks the footer failed, so
                        // the same page is retried; a first-page failure instead reports the empty
                        // state with true as the second argument, where the empty-result paths
                        // pass false.
                        if(page != 1){
                            page--;
                            mAdapter.loadMoreFail();
                        } else {
                            getView().setEmptyView(mAdapter.getData().isEmpty(),true);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Builds one right-side item per row, with its width from a dimension resource and the
            // full row height.
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.width_dp_63);

            // MATCH_PARENT 自适应高度，保持和内容一样高。
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 添加一个按钮到右侧菜单。
            SwipeMenuItem addItem = new SwipeMenuItem(getContext())
                    .setBackground(getContext().getResources().getDrawable(R.drawable.selector_red))
                    .setText(getContext().getResources().getString(R.string.text_move_delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(addItem);
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu before handling the click, so the row slides back whether or not
            // removal succeeds.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            menuBridge.getPosition();

            switch (direction){
                // Only the right-hand menu has an item, so this is the only case acted on.
                case -1: // 右侧
                    removeBlack(adapterPosition);
                    break;
            }
        }
    };

    /**
     * 移除黑名单
     */
    private void removeBlack(final int position){
        // Passes false to the model's add-or-remove call; the position captured when the item was
        // tapped is reused in the success callback.
        blackListModel.addOrRemoveBlack(mAdapter.getItem(position).getBeBlackId(), false, new OnResponseListener<BlackListBean>() {
            @Override
            public void onSuccess(BlackListBean bean) {
                mAdapter.remove(position);
                // When the last row is gone, the empty state is shown with false as the second
                // argument.
                if(mAdapter.getItemCount() == 0){
                    getView().setEmptyView(true,false);
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    private void setData(boolean isRefresh, List<BlackListBean> data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A first page always replaces the data, even when it is empty, which clears earlier
            // rows; the empty view is flagged when it has no rows.
            getView().setEmptyView(size == 0,false);
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Same page-size rule as the request: fewer than 10 rows ends paging, e.g. 7 rows on page
        // 2 calls loadMoreEnd(false), while exactly 10 calls loadMoreComplete for another
        // load-more.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

}
