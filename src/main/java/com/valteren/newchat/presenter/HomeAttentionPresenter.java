/*
 * Drives a feed of moments from followed users, shown in a RecyclerView through
 * HomeAlumniCircleAdapter. init wires the adapter and its click handlers, then loads cached
 * history; when the cursor id is empty, a successful history load goes on to fetch moments from
 * the network. The id field works as a paging cursor: it holds the last item's info_id for load
 * more, the first item's info_id after clearTimespan, and "" for a full reload. delete_position
 * remembers the item opened in the detail page so updateByinfoid or deleteItem can act on it
 * later. Collection and attention broadcasts from ListenerManager reach this presenter between
 * registerMsgListener and unRegisterMsgListener.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HomeAlumniCircleAdapter;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.interfaces.ICollectionListener;
import com.valteren.newchat.interfaces.IListenerAttention;
import com.valteren.newchat.model.IHomeAttentionModel;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeAttentionModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IHomeAttentionView;
import com.valteren.newchat.widget.CustomPosPopupWindow;
import com.valteren.newchat.widget.ViewEmpty;

import java.util.List;

/**
 * 关注动态
 */

public class HomeAttentionPresenter extends BasePresenterImpl<IHomeAttentionView> implements ICollectionListener, IListenerAttention {

    /**
     * Null until init runs. Every method except notifyAllColection uses it without a null check,
     * so init must be called first.
     */
    private HomeAlumniCircleAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private IHomePageModel homePageModel;
    private IMyCollectionModel collectionModel;

    /**
     * Position of the last item opened in the detail page. updateByinfoid and deleteItem use it,
     * and -1 means no item has been opened yet. It is reset only when updateByinfoid removes the
     * item because it is no longer cached.
     */
    private int delete_position = -1;
    /**
     * Type string passed to the collection model; likeType plays the same role for the like
     * request.
     */
    private String collectionType = "Moment";
    private String likeType = "Moment";

    /**
     * Paging cursor sent with every moments and history request.
     */
    private String id = "";
    /**
     * Passed to setData from getMoments. Load more sets it to false and clearTimespan sets it back
     * to true.
     */
    private boolean isRefresh = true;
    private IHomeAttentionModel homeAttentionModel;

    public HomeAttentionPresenter(Context context) {
        super(context);
        homePageModel = new HomePageModelImpl(getContext());
        collectionModel = new MyCollectionModelImpl(getContext());
        homeAttentionModel = new HomeAttentionModelImpl(getContext());
    }

    public void init() {
        mAdapter = new HomeAlumniCircleAdapter(R.layout.item_home_alumni_circle, null);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        getView().setAdapter(mAdapter, layoutManager);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The info_id of the last loaded item becomes the cursor, so the next page of 10
                // continues after it.
                id = mAdapter.getItem(mAdapter.getData().size() - 1).getInfo_id();
                isRefresh = false;
                getMoments(false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the position so that updateByinfoid or deleteItem can refresh or drop
                // this item when the detail page returns.
                delete_position = position;
                JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(mAdapter.getItem(position).getInfo_id(), false);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,final View view,final int adapterposition) {
                final HomePageBean bean = mAdapter.getItem(adapterposition);
                switch (view.getId()){
                    case R.id.iv_head:
                        JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(mAdapter.getItem(adapterposition).getUserId());
                        break;
                    case R.id.ll_zan:
                        // Sends the toggled liked state with the current count; likeOrDisLike
                        // works out the new count.
                        likeOrDisLike(bean.getInfo_id(), !bean.isLiked(), bean.getLikeCount(), adapterposition);
                        break;
                    case R.id.ll_revert:
                        delete_position = adapterposition;
                        JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(mAdapter.getItem(adapterposition).getInfo_id(), false);
                        break;
                    case R.id.iv_more:
                        // The cast requires the presenter's context to be an Activity.
                        CustomPosPopupWindow window = new CustomPosPopupWindow((Activity) getContext());
                        int iconRes;
                        if (bean.isCollection()) {
                            iconRes = R.mipmap.icon_my_collect;
                        } else {
                            iconRes = R.mipmap.icon_collect;
                        }
                        // The first label depends on the current collection state. onItemSelected
                        // tells the actions apart only by comparing label text, so the three
                        // strings must stay distinct.
                        window.addMenuItem(iconRes, bean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect) : getContext().getResources().getString(R.string.text_add_collect))
                                .addMenuItem(R.mipmap.icon_report, getContext().getResources().getString(R.string.text_report))
                                .setMenuListener(new CustomPosPopupWindow.MenuListener() {
                                    @Override
                                    public void onItemSelected(int position, final String item) {
                                        if (item.equals(getContext().getResources().getString(R.string.text_report))) {
                                            JumpActivityUtils.getInstance(getContext()).jumpWhistleBlowingActivity(bean.getInfo_id(), bean.getUserId(), bean.getName());
                                        } else if (item.equals(getContext().getResources().getString(R.string.text_add_collect))) {
                                            addCollection(bean.getInfo_id(),adapterposition);
                                        } else if (item.equals(getContext().getResources().getString(R.string.text_cancel_collect))) {
                                            disCollection(bean.getInfo_id(),adapterposition);
                                        }
                                    }
                                }).showPopupWindow(view);
                        break;
                }
            }
        });

        getHistory();
    }

    /**
     * isDown is true for a pull-down or first load and false for load more. The request asks for
     * 10 items relative to the cursor id.
     */
    public void getMoments(final boolean isDown) {
        homeAttentionModel.focusMoments(id, 10, isDown, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                // setData gets the isRefresh field, not isDown, so the same call can replace,
                // append or skip depending on the earlier clearTimespan or load-more state.
                setData(isRefresh, bean, isDown);
                getView().setRefresh(false);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().setRefresh(false);
                // Only a failed load more marks the footer as failed. A failed refresh leaves the
                // list untouched.
                if (!isDown) {
                    mAdapter.loadMoreFail();
                }
                // The network-error empty view appears only when nothing is shown. Its retry calls
                // getMoments(true) with the current cursor.
                if (mAdapter.getItemCount() == 0) {
                    mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_wifi, R.string.text_empty_network, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMoments(true);
                        }
                    }));
                }
            }
        });
    }

    /**
     * Loads cached moments. setData(false, ..., true) replaces the list only when the cache
     * returned items.
     */
    public void getHistory() {
        homeAttentionModel.getHistory(id, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                setData(false, bean, true);
                getView().setRefresh(false);
                // An empty cursor means a first load or a reset after a follow change, so fresh
                // data is fetched from the network after the cache is shown.
                if (TextUtils.isEmpty(id)) {
                    getMoments(true);
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().setRefresh(false);
            }
        });
    }
    // 根据infoid跟新数据
    public void updateByinfoid() {
        // -1 means no item has been opened, so there is nothing to refresh.
        if (delete_position != -1) {
            // Reloads the remembered item by its info_id and swaps it in place at the same
            // position, or removes it when it is no longer cached.
            homeAttentionModel.getHistorybyinfoid(mAdapter.getItem(delete_position).getInfo_id(), new OnResponseListener() {
                @Override
                public void onSuccess(final Object bean) {
                    if (bean != null) {
                        mAdapter.setData(delete_position, (HomePageBean) bean);
                    } else {
                        mAdapter.remove(delete_position);
                        delete_position = -1;
                    }
                }

                @Override
                public void onFailed(String msg, String tag) {
                }
            });
        }
    }

    /**
     * Computes the new count before the request. Example: not liked with 3 likes gives isLike true
     * and 4; unliking at 0 gives -1, which is clamped to 0. The item is changed only after the
     * server accepts.
     */
    public void likeOrDisLike(final String infoId, final boolean isLike, int likeCount, final int position) {
        int finallikeCount = likeCount;
        if (isLike) {
            finallikeCount++;
        } else {
            finallikeCount--;
            if (finallikeCount < 0) {
                finallikeCount = 0;
            }
        }
        final int finalLikeCount = finallikeCount;
        homePageModel.likeOrDisLike(infoId, likeType, isLike, finalLikeCount, new OnResponseListener<LikeBean>() {
            @Override
            public void onSuccess(LikeBean bean) {

                HomePageBean item = mAdapter.getItem(position);
                item.setLiked(isLike);
                item.setLikeCount(finalLikeCount);
                mAdapter.setData(position,item);
                // Broadcasts with flag 2; notifyAllColection ignores flag 2, so this presenter
                // does not react to its own broadcast.
                ListenerManager.getInstance().sendcollectionBroadCast(infoId, false, 2);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollection(String info_id,final int position) {
        // The position is captured when the menu is built; on success the item at that position is
        // marked collected. showFailing also shows the success message.
        collectionModel.addCollection(info_id, collectionType, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Changes the bean in place without asking the adapter to redraw; the icon picks
                // up the new state when the menu is next opened.
                mAdapter.getItem(position).setCollection(true);
                getView().showFailing(getContext().getResources().getString(R.string.text_collect_success));
                ListenerManager.getInstance().sendcollectionBroadCast(info_id, true, 2);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void disCollection(String info_id,final int position) {
        collectionModel.disCollection(info_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mAdapter.getItem(position).setCollection(false);
                getView().showFailing(getContext().getResources().getString(R.string.text_cancel_success));
                ListenerManager.getInstance().sendcollectionBroadCast(info_id, false, 2);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * size counts a null list as 0. Cases: refresh with an empty cursor always replaces the list,
     * even with nothing; refresh with a cursor replaces only when new items came back, so the
     * current items stay when there is nothing newer; non-refresh with isDown replaces if
     * non-empty; otherwise non-empty pages are appended.
     */
    private void setData(boolean isRefresh, List<HomePageBean> data, boolean isDown) {
        final int size;
        if (data == null) {
            size = 0;
        } else {
            size = data.size();
        }
        if (isRefresh) {
            // An empty refresh sets the no-attention empty view, which shows only if the adapter
            // ends up with no items.
            if (size == 0) {
                mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_attention, R.string.text_empty_attention));
            }
            if (TextUtils.isEmpty(id)) {
                mAdapter.setNewData(data);
            } else {
                if (size != 0) {
                    mAdapter.setNewData(data);
                }
            }

        } else {
            if (isDown) {
                if (size > 0) {
                    mAdapter.setNewData(data);
                }
            } else {
                if (size > 0) {
                    mAdapter.addData(data);
                }
            }
        }

        // A short page means there is nothing more. For example, 7 items ends load more, while
        // exactly 10 leaves it open for another request.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Sets the cursor to the newest item so the following refresh asks only for newer moments. An
     * empty list gives "", which makes setData replace the whole list.
     */
    public void clearTimespan() {
        id = mAdapter.getData().size() > 0 ? mAdapter.getItem(0).getInfo_id() : "";
        isRefresh = true;
    }

    /**
     * delete_position is kept after removal, so a second call removes whatever item now sits at
     * that position.
     */
    public void deleteItem() {
        if (delete_position != -1) {
            mAdapter.remove(delete_position);
        }
    }

    /**
     * Registers for collection and attention events; pair it with unRegisterMsgListener so
     * ListenerManager does not keep this presenter.
     */
    public void registerMsgListener() {
        ListenerManager.getInstance().registercollectionListener(this);
        ListenerManager.getInstance().registerAttentionListener(this);

    }


    public void unRegisterMsgListener() {
        ListenerManager.getInstance().unRegistercollectionListener(this);
        ListenerManager.getInstance().unRegisterAttentionListener(this);
    }

    @Override
    public void notifyAllColection(final String id, final boolean is_collection, final int is_frommycollection) {
        // Flag 2 marks broadcasts sent from this feed and is skipped. The null check covers events
        // that arrive before init.
        if (is_frommycollection != 2 &&mAdapter != null) {
            final int size = mAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                if (mAdapter.getItem(i).getInfo_id().equals(id)) {
                    final int postion = i;
                    // Flag 4 updates the collection state in memory and writes isCollection to the
                    // local HomePageHelper store, without reloading the item.
                    if (is_frommycollection == 4) {
                        mAdapter.getItem(i).setCollection(is_collection);
                        ContentValues values = new ContentValues();
                        values.put("isCollection", is_collection);
                        HomePageHelper.getInstance(mContext).updateSingle(id, values);
                        return;
                    }
                    // For any other flag, the cached item is reloaded by info_id and put back at
                    // the same position. Only the first item with a matching id is handled,
                    // because of the returns.
                    homeAttentionModel.getHistorybyinfoid(id, new OnResponseListener() {
                        @Override
                        public void onSuccess(final Object bean) {
                            mAdapter.setData(postion, (HomePageBean) bean);
                        }

                        @Override
                        public void onFailed(String msg, String tag) {
                        }
                    });

                    return;
                }
            }
        }
    }

    // 关注
    // 1. id设置为"",刷新数据刷新列表
    @Override
    public void notifyAttentionEvent(boolean isAdd, final String userid) {
        // Following someone resets the cursor, fetches from the network and scrolls the view back
        // to the top.
        if (isAdd) {
            id = "";
            getMoments(true);
            getView().changeTop();
        } else {
            // Unfollowing first deletes that user's cached moments. The reload then runs from
            // cache, and because the cursor is "", getHistory also fetches from the network.
            homeAttentionModel.deleteAttentionWithUserId(userid, new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    id = "";
                    getHistory();
                    getView().changeTop();
                }

                @Override
                public void onFailed(String msg, String tag) {
                }
            });
        }
    }
}
