/*
 * Shows the user's collections in a paged list with a right-side swipe delete button, and routes
 * taps. init wires the adapter, swipe menu and listeners, and must run before getCollectList.
 * getCollectList loads page 1; the adapter's load-more callback raises the shared page counter and
 * fetches the next page. loadPage's callbacks read that same counter to choose between replacing
 * and appending rows. Rows are removed in two ways: a swipe asks the server first, while
 * deleteItem drops the row last opened once its preview screen reports a removal.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.CollectionAdapter;
import com.valteren.newchat.bean.CollectionBean;
import com.valteren.newchat.enumeration.CollectionType;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IMyCollectionView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

/**
 * My collections, paged, with swipe-to-delete. In picking mode (isSend) a tap returns the item to
 * the chat; otherwise it opens the collected moment, discovery, text or picture.
 */
public class MyCollectionPresenter extends BasePresenterImpl<IMyCollectionView> {

    private CollectionAdapter mAdapter;
    private IMyCollectionModel collectionModel;
    /**
     * Page being requested, starting at 1. loadPage always asks for 10 rows per page.
     */
    private int page = 1;
    /**
     * Row opened last; the preview screen reports back when it removed that collection.
     */
    private int openPosition = -1;

    public MyCollectionPresenter(Context context) {
        super(context);
        collectionModel = new MyCollectionModelImpl(getContext());
    }

    public void init() {
        getView().setTopBarTitle(R.string.text_my_collection);
        // Starts with no data; rows arrive through loadPage.
        mAdapter = new CollectionAdapter(null);
        getView().setSwipeMenuCreator(swipeMenuCreator);
        getView().setSwipeMenuItemClickListener(mMenuItemClickListener);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionBean bean = mAdapter.getItem(position);
                if (getView().isSend()) {
                    getView().sendCollection(bean);
                    return;
                }
                // Set only when a row is opened here, which is the case deleteItem relies on.
                openPosition = position;
                String type = bean.getCollectionType();
                if (CollectionType.ChatText.value().equals(type) || CollectionType.ChatPicture.value().equals(type)) {
                    // Text and picture collections share one preview screen; the boolean tells it
                    // whether the item is text.
                    JumpActivityUtils.getInstance(getContext()).jumpPreviewTextActivity(bean.getId(), CollectionType.ChatText.value().equals(type));
                } else if (CollectionType.Moment.value().equals(type)) {
                    JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getContent().getMomentId(), false);
                } else if (CollectionType.Discovery.value().equals(type)) {
                    JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getContent().getDiscoveryId(), true);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before loading; onFailed steps it back, so the next load-more asks for
                // the same page again.
                page++;
                loadPage();
            }
        });
    }

    /**
     * Reloads from the first page.
     */
    public void getCollectList() {
        page = 1;
        loadPage();
    }

    private void loadPage() {
        collectionModel.getCollectionList(page, 10, new OnResponseListener<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> data) {
                // A null list counts as empty.
                int size = data == null ? 0 : data.size();
                if (page == 1) {
                    getView().setEmptyView(size == 0, false);
                    // Page 1 replaces all rows, so a reload also drops rows added by earlier
                    // pages.
                    mAdapter.setNewData(data);
                } else if (size > 0) {
                    mAdapter.addData(data);
                }
                // Fewer than 10 rows means no further pages. For example, 7 rows on page 3 ends
                // loading with false, and a short page 1 passes true, so no end footer is shown
                // under a list that fits on one page.
                if (size < 10) {
                    mAdapter.loadMoreEnd(page == 1);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                if (page == 1) {
                    // After a failed first page, the empty view appears only when no earlier rows
                    // remain, and it is marked as an error.
                    getView().setEmptyView(mAdapter.getData().size() == 0, true);
                } else {
                    // Undoes the increment from the load-more callback.
                    page--;
                    mAdapter.loadMoreFail();
                }
                getView().showFailing(msg);
            }
        });
    }

    /**
     * Removes the row opened last, after its preview screen deleted the collection.
     */
    public void deleteItem() {
        // The list may have been reloaded or shortened since the row was opened, so the index is
        // range-checked. It is reset to -1 either way, so a second report removes nothing.
        if (openPosition >= 0 && openPosition < mAdapter.getData().size()) {
            mAdapter.remove(openPosition);
            getView().setEmptyView(mAdapter.getData().size() == 0, false);
        }
        openPosition = -1;
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(getContext().getResources().getDrawable(R.drawable.selector_red))
                    .setText(getString(R.string.text_delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(getContext().getResources().getDimensionPixelSize(R.dimen.width_dp_63))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            // In this swipe library, -1 is the right-side menu, where the delete item was added.
            if (menuBridge.getDirection() == -1) {
                disCollection(menuBridge.getAdapterPosition());
            }
        }
    };

    private void disCollection(final int position) {
        // The item itself is captured, not just its position.
        final CollectionBean item = mAdapter.getItem(position);
        collectionModel.disCollection(item.getId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Looked up again by item rather than by position, since rows may have moved or
                // been removed while the request ran.
                int index = mAdapter.getData().indexOf(item);
                if (index >= 0) {
                    mAdapter.remove(index);
                }
                getView().setEmptyView(mAdapter.getData().size() == 0, false);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }
}
