/*
 * Drives the alumni-circle moments feed: a quick adapter with paging, item and child clicks, and
 * per-item actions such as like, share, delete, collect and report. Loading starts from the local
 * cache, and a network fetch follows only when there is no paging cursor. Three fields are shared
 * across callbacks. timespan is the info_id cursor. isRefresh picks how the next network page
 * merges into the list. delete_position marks the row opened in detail so it can be refreshed or
 * dropped later. Through ListenerManager, collection and blacklist events from elsewhere update or
 * remove rows, so registerMsgListener and unRegisterMsgListener must be called in pairs.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.HomeAlumniCircleAdapter;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.interfaces.ICollectionListener;
import com.valteren.newchat.interfaces.IListenerIsBlack;
import com.valteren.newchat.model.IHomeAlumniCircleModel;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeAlumniCircleModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.tool.ShareManager;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IHomeAlumniCircleView;
import com.valteren.newchat.widget.CustomPosPopupWindow;
import com.valteren.newchat.widget.ViewEmpty;

import java.util.List;

public class HomeAlumniCirclePresenter extends BasePresenterImpl<IHomeAlumniCircleView> implements ICollectionListener, IListenerIsBlack {

    private HomeAlumniCircleAdapter mAdapter;
    /**
     * Index of the row last opened from the list, or -1 when none; updateByinfoid and deleteItem
     * act on it, and neither resets it.
     */
    private int delete_position = -1;
    /**
     * Cursor sent to both the network and cache queries. The empty string means no cursor.
     * Load-more sets it to the last row's info_id, and clearCreateDate sets it to the first row's.
     */
    private String timespan = "";
    /**
     * Read when a response arrives, not when the request starts, so it reflects the last load-more
     * or clearCreateDate call.
     */
    private boolean isRefresh = true;
    private IHomePageModel homePageModel;
    private IMyCollectionModel collectionModel;
    private IHomeAlumniCircleModel circleModel;

    public HomeAlumniCirclePresenter(Context mContext) {
        super(mContext);
        homePageModel = new HomePageModelImpl(mContext);
        collectionModel = new MyCollectionModelImpl(mContext);
        circleModel = new HomeAlumniCircleModelImpl(mContext);
    }

    /**
     * 初始化
     */
    public void init() {
        // Starts with no data; rows arrive from getHistory and getMoments through setData.
        mAdapter = new HomeAlumniCircleAdapter(R.layout.item_home_alumni_circle, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more pages from the oldest shown item, which is the last row's info_id.
                timespan = mAdapter.getItem(mAdapter.getData().size() - 1).getInfo_id();
                isRefresh = false;
                getMoments(false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the row so that updateByinfoid can reload it after returning from
                // detail.
                delete_position = position;
                jumpHomePageDetailActivity(mAdapter.getItem(position).getInfo_id());
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int adapterposition) {
                final HomePageBean bean = mAdapter.getItem(adapterposition);
                switch (view.getId()) {
                    case R.id.iv_head:
                        JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(mAdapter.getItem(adapterposition).getUserId());
                        break;
                    case R.id.ll_revert:
                        delete_position = adapterposition;
                        JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(mAdapter.getItem(adapterposition).getInfo_id(), false);
                        break;
                    case R.id.ll_zan:
                        // Sends the opposite of the current liked state together with the current
                        // count; likeOrDisLike computes the new count.
                        likeOrDisLike(bean.getInfo_id(), !bean.isLiked(), bean.getLikeCount(), adapterposition);
                        break;
                    case R.id.iv_share:
                        HomePageBean item = mAdapter.getItem(adapterposition);
                        // Shares the first image's small URL, or an empty string when the item has
                        // no images.
                        ShareManager.getInstance().showMenu(getContext(), item.getInfo_id(), item.getContent(), item.getName(),
                                item.getImages() == null || item.getImages().isEmpty() ? "" : item.getImages().get(0).getMin().getUrl());
                        break;
                    case R.id.iv_more:
                        // Own posts offer only delete; others' posts offer collect or
                        // cancel-collect, chosen by the current flag, plus report.
                        if (bean.getUserId().equals(Constants.getUserInfo("itcode",getContext()))) {
                            new CustomPosPopupWindow((Activity) getContext())
                                    .addMenuItem(R.mipmap.icon_delete, getContext().getResources().getString(R.string.text_delete)).setMenuListener(new CustomPosPopupWindow.MenuListener() {
                                @Override
                                public void onItemSelected(int position, String item) {
                                    deleteDynamic(bean.getInfo_id(), adapterposition);
                                }
                            }).showPopupWindow(view);
                        } else {
                            new CustomPosPopupWindow((Activity) getContext())
                                    .addMenuItem(bean.isCollection() ? R.mipmap.icon_my_collect : R.mipmap.icon_collect, bean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect) : getContext().getResources().getString(R.string.text_add_collect))
                                    .addMenuItem(R.mipmap.icon_report, getContext().getResources().getString(R.string.text_report))
                                    .setMenuListener(new CustomPosPopupWindow.MenuListener() {
                                        @Override
                                        public void onItemSelected(int position, String item) {
                                            // Menu choices are matched by their localized text, so
                                            // the strings used to build the menu and to compare
                                            // must be the same resources.
                                            if (item.equals(getContext().getResources().getString(R.string.text_report))) {
                                                JumpActivityUtils.getInstance(getContext()).jumpWhistleBlowingActivity(bean.getInfo_id(),bean.getUserId(),bean.getName());
                                            } else if (item.equals(getContext().getResources().getString(R.string.text_add_collect))) {
                                                addCollection(bean.getInfo_id(), adapterposition);
                                            } else if (item.equals(getContext().getResources().getString(R.string.text_cancel_collect))) {
                                                disCollection(bean.getInfo_id(), adapterposition);
                                            }
                                        }
                                    }).showPopupWindow(view);
                        }
                        break;
                }
            }
        });
        getHistory();
    }



    /**
     * 获取校园圈子
     */
    public void getMoments(final boolean isDown) {
        // Requests 10 items; setData treats fewer than 10 as the end of the feed.
        circleModel.SchoolMoments(timespan, 10, isDown,new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                setData(isRefresh,bean,isDown);
                getView().setRefresh(false);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                getView().setRefresh(false);
                // Only a load-more request (isDown false) marks the footer as failed; a pull-down
                // failure just stops the refresh indicator.
                if (!isDown) {
                    mAdapter.loadMoreFail();
                }
                // With nothing shown, a network empty view replaces the list, and tapping it
                // retries a full pull-down fetch.
                if (mAdapter.getItemCount() == 0){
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
     * 获取本地缓存
     */
    public void getHistory() {
        circleModel.getHistory(
                timespan,
                new OnResponseListener<List<HomePageBean>>() {
                    @Override
                    public void onSuccess(List<HomePageBean> bean) {
                        // Cached rows are merged as a non-refresh pull-down, so they replace the
                        // list only when the cache returned at least one row.
                        setData(false,bean,true);
                        getView().setRefresh(false);
                        // A network fetch follows the cache only when there is no cursor yet, as
                        // on the first load from init.
                        if (TextUtils.isEmpty(timespan)){
                            getMoments(true);
                        }
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().setRefresh(false);
                    }
                });
    }

    public void updateByinfoid() {
        // Only acts when a row was opened and that index still exists in the adapter.
        if (delete_position != -1 && mAdapter.getItem(delete_position) != null) {
            circleModel.getHistorybyinfoid(mAdapter.getItem(delete_position).getInfo_id(), new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    // A null cache entry means the moment no longer exists locally, so its row is
                    // dropped; otherwise the row is replaced with the fresh copy.
                    if (bean != null) {
                        mAdapter.setData(delete_position, (HomePageBean) bean);
                    } else {
                        mAdapter.remove(delete_position);
                    }
                }

                @Override
                public void onFailed(String msg, String tag) {

                }
            });
        }
    }

    /**
     * 删除动态
     *
     * @param infoId
     */
    private void deleteDynamic(String infoId, final int position) {
        homePageModel.deleteMoment(infoId, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Removes by the position captured when the menu was opened.
                mAdapter.remove(position);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 点赞,取消点赞
     *
     * @param infoId
     * @param isLike
     * @param likeCount
     */
    public void likeOrDisLike(final String infoId, final boolean isLike, int likeCount, final int position) {
        // The new count is computed before the request and clamped at zero. For example, liking at
        // 5 gives 6, and unliking at 0 gives -1, which becomes 0. It is applied locally only on
        // success.
        if (isLike) {
            likeCount = likeCount + 1;
        } else {
            likeCount = likeCount - 1;
            if (likeCount < 0) {
                likeCount = 0;
            }
        }
        final int finallikeCount = likeCount;
        homePageModel.likeOrDisLike(infoId, "Moment", isLike, likeCount, new OnResponseListener<LikeBean>() {
            @Override
            public void onSuccess(LikeBean bean) {
                HomePageBean item = mAdapter.getItem(position);
                item.setLiked(isLike);
                item.setLikeCount(finallikeCount);
                mAdapter.setData(position, item);
                // Flag 1 marks the broadcast as coming from this feed, and notifyAllColection
                // ignores flag 1, so this presenter does not reload its own row.
                ListenerManager.getInstance().sendcollectionBroadCast(infoId, false,1);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 增加我的收藏
     *
     * @param info_id
     * @param postion
     */
    private void addCollection(final String info_id, final int postion) {
        collectionModel.addCollection(info_id, "Moment", new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Only the bean's flag changes, with no rebind; the next menu opened on this row
                // reads the new state.
                mAdapter.getItem(postion).setCollection(true);
                getView().showFailing(getContext().getResources().getString(R.string.text_collect_success));
                ListenerManager.getInstance().sendcollectionBroadCast(info_id, true,1);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 取消我的收藏
     *
     * @param info_id
     * @param postion
     */
    private void disCollection(final String info_id, final int postion) {
        collectionModel.disCollection(info_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mAdapter.getItem(postion).setCollection(false);
                getView().showFailing(getContext().getResources().getString(R.string.text_cancel_success));
                ListenerManager.getInstance().sendcollectionBroadCast(info_id, false,1);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 数据处理
     *
     * @param data
     * @param isDown
     */
    private void setData(boolean isRefresh, List<HomePageBean> data, boolean isDown) {
        // A null list counts as size 0.
        int size = data == null ? 0 : data.size();
        // On refresh the empty view is set when nothing came back. The list is replaced when there
        // is no cursor, even by an empty result, or when new items arrived. A refresh with a
        // cursor and no new items keeps the current rows.
        if (isRefresh) {
            if (size == 0){
                mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_group, R.string.text_empty_alumni_circle));
            }
            if (TextUtils.isEmpty(timespan)) {
                mAdapter.setNewData(data);
            } else if (size != 0) {
                mAdapter.setNewData(data);
            }
        } else {
            // Outside refresh, a pull-down replaces the list and a load-more appends; an empty
            // result leaves the list as it is.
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
        // In this library loadMoreEnd(true) hides the end footer, so a short refresh page shows no
        // footer while a short load-more page shows the end marker. For example, 7 items means the
        // end and 10 means more may follow.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 清空创建时间
     */
    public void clearCreateDate() {
        // Rather than clearing, it points the cursor at the newest row's info_id, or "" when the
        // list is empty, and marks the next result as a refresh.
        timespan = mAdapter.getData().size() > 0 ? mAdapter.getItem(0).getInfo_id() : "";
        isRefresh = true;
    }

    /**
     * 删除item
     */
    public void deleteItem() {
        // Drops the row remembered from the last detail jump, for use when that moment was deleted
        // there.
        if (delete_position != -1) {
            mAdapter.remove(delete_position);
        }
    }

    /**
     * 跳转至动态详情页
     */
    private void jumpHomePageDetailActivity(String info_id) {
        Bundle bundle = new Bundle();
        bundle.putString("info_id", info_id);
        bundle.putBoolean("discover", false);
        getView().jumpHomePageDetailActivity(bundle);
    }


    /**
     * 注册消息广播
     */
    public void registerMsgListener(){
        ListenerManager.getInstance().registercollectionListener(this);
        ListenerManager.getInstance().registerIsblackListener(this);
    }
    /**
     * 注销消息广播
     */
    public void unRegisterMsgListener(){
        ListenerManager.getInstance().unRegistercollectionListener(this);
        ListenerManager.getInstance().unRegisterIsblackListener(this);
    }
    @Override
    public void notifyAllColection(final String id, boolean is_collection, int is_frommycollection) {
        // Flag 1 comes from this feed and is skipped. Flag 4 changes only the collection flag, in
        // memory and in the local table. Any other flag reloads the row from the cache.
        if (is_frommycollection != 1 && mAdapter != null) {
            int size = mAdapter.getData().size();
            for (int i = 0; i < size;i++){
                if (mAdapter.getItem(i).getInfo_id().equals(id)) {
                    final int postion = i;
                    if (is_frommycollection == 4){
                        mAdapter.getItem(i).setCollection(is_collection);
                        ContentValues values = new ContentValues();
                        values.put("isCollection", is_collection);
                        HomePageHelper.getInstance(mContext).updateSingle(id, values);
                    }else {
                        circleModel.getHistorybyinfoid(id, new OnResponseListener() {
                            @Override
                            public void onSuccess(Object bean) {
                                if (bean != null) {
                                    mAdapter.setData(postion, (HomePageBean) bean);
                                } else {
                                    mAdapter.remove(postion);
                                }
                            }

                            @Override
                            public void onFailed(String msg, String tag) {

                            }
                        });
                    }
                    // Stops at the first row with this id.
                    return;
                }
            }
        }
    }

    @Override
    public void notifyIsBlackEvent(boolean isAdd, final String userid) {
        if (isAdd){
            circleModel.deleteCircleWithUserId(userid, new OnResponseListener() {
                @Override
                public void onSuccess(Object bean) {
                    // Walks backwards so removing a row does not shift indices that have not been
                    // checked yet.
                    for (int i = mAdapter.getData().size() - 1; i >= 0; i--) {
                        if (userid.equals(mAdapter.getItem(i).getUserId())) {
                            mAdapter.remove(i);
                        }
                    }
                    // After removing that user's cached moments, the cache is reloaded to refill
                    // the list.
                    getHistory();
                }

                @Override
                public void onFailed(String msg, String tag) {

                }
            });
        }
    }
}
