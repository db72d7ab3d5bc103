/*
 * Shows content search results as a paged list of HomePageBean items in a ContentAdapter. init
 * wires load-more, item clicks to the detail screen and child clicks for the more menu, comments,
 * likes and avatars, then shows results the view already holds. searchContent fetches ten items
 * per page for a query and setData either replaces the list, toggling no-content versus list
 * visibility, or appends. Menu and like actions call the collection or home-page model and patch
 * the adapter row at the clicked position on success. page is shared by load-more, searchContent
 * and setData; clearPage sets it back to 1.
 */
package com.valteren.newchat.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.ContentAdapter;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IContentModel;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ContentModelImpl;
import com.valteren.newchat.model.impl.HomePageModelImpl;
import com.valteren.newchat.model.impl.MyCollectionModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.view.IContentView;
import com.valteren.newchat.widget.CustomPosPopupWindow;

import java.util.List;

public class ContentPresenter extends BasePresenterImpl<IContentView> {

    private ContentAdapter mAdapter;
    /**
     * Reset through clearPage before a new query so the first response replaces the list instead
     * of appending to it.
     */
    private int page = 1;
    /**
     * Kept so scrollTop can jump to the first row after a refresh.
     */
    private RecyclerView.LayoutManager layoutManager;

    private IHomePageModel homePageModel;
    private IContentModel contentModel;
    private IMyCollectionModel collectionModel;


    public ContentPresenter(Context context) {
        super(context);
        homePageModel = new HomePageModelImpl(getContext());
        contentModel = new ContentModelImpl(getContext());
        collectionModel = new MyCollectionModelImpl(getContext());
    }


    public void init() {
        mAdapter = new ContentAdapter(R.layout.item_search_content, null, false);
        layoutManager = LayoutManagerUtils.getLayoutVertical(getContext());
        getView().setAdapter(mAdapter, layoutManager);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                // Re-reads the current query from the view, so load-more continues whatever search
                // is on screen.
                searchContent(getView().getSearchContent());
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                final HomePageBean bean = mAdapter.getItem(position);
                // Type "Moment" opens the detail with false; any other type passes true.
                if (bean.getMomentType().equalsIgnoreCase("Moment")) {
                    JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), false);
                } else {
                    JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), true);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int adapterposition) {
                final HomePageBean bean = mAdapter.getItem(adapterposition);

                switch (view.getId()) {
                    case R.id.iv_more:         // 更多
                        // Casts the context, so this presenter must be built with an Activity
                        // context.
                        CustomPosPopupWindow popupWindow = new CustomPosPopupWindow((Activity) getContext());

                        // Discovery 只有收藏项；自己发布的其他内容可删除
                        if (bean.getMomentType().equalsIgnoreCase("Discovery")) {
                            // Discovery entries get one item, collect or cancel-collect depending
                            // on isCollection.
                            popupWindow.addMenuItem(bean.isCollection() ? R.mipmap.icon_delete : R.mipmap.icon_collect, bean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect) : getContext().getResources().getString(R.string.text_add_collect));
                        } else {
                            // The user's own post (non-empty info id and userId equal to the
                            // stored "itcode") gets only delete.
                            if (!TextUtils.isEmpty(bean.getInfo_id()) && bean.getUserId().equals(Constants.getUserInfo("itcode", getContext()))) {
                                popupWindow.addMenuItem(R.mipmap.icon_collect, getContext().getResources().getString(R.string.text_delete));
                            } else {
                                // Other posts get the collect toggle plus report.
                                popupWindow.addMenuItem(bean.isCollection() ? R.mipmap.icon_delete : R.mipmap.icon_collect, bean.isCollection() ? getContext().getResources().getString(R.string.text_cancel_collect) : getContext().getResources().getString(R.string.text_add_collect))
                                        .addMenuItem(R.mipmap.icon_report, getContext().getResources().getString(R.string.text_report));
                            }

                        }


                        popupWindow.setMenuListener(new CustomPosPopupWindow.MenuListener() {
                            @Override
                            public void onItemSelected(int position, String item) {
                                // Actions are chosen by comparing the picked label with resource
                                // strings, so the labels added above must come from these same
                                // resources.
                                if (item.equals(getContext().getResources().getString(R.string.text_add_collect))) { // 收藏
                                    // Any type other than Moment is collected as "Discovery".
                                    addCollection(bean.getInfo_id(), !bean.getMomentType().equalsIgnoreCase("Moment") ? "Discovery" : "Moment", adapterposition);
                                } else if (item.equals(getContext().getResources().getString(R.string.text_cancel_collect))) { // 取消收藏
                                    disCollection(bean.getInfo_id(), adapterposition);
                                } else if (item.equals(getContext().getResources().getString(R.string.text_delete))) {
                                    deleteDynamic(bean.getInfo_id(), adapterposition);
                                } else if (item.equals(getContext().getResources().getString(R.string.text_report))) {

                                }
                            }
                        }).showPopupWindow(view);

                        break;
                    case R.id.ll_revert:        // 评论
                        // Opens the detail with true only for type Discovery.
                        JumpActivityUtils.getInstance(getContext()).jumpHomePageDetailActivity(bean.getInfo_id(), bean.getMomentType().equalsIgnoreCase("Discovery") ? true : false);
                        break;
                    case R.id.ll_zan:       // 点赞
                        // Sends the inverted liked state with the current count; the count shown
                        // changes only once the server accepts.
                        likeOrDisLike(bean.getInfo_id(), bean.getMomentType().equalsIgnoreCase("Moment") ? "Moment" : "Discovery", !bean.isLiked(), bean.getLikeCount(), adapterposition);
                        break;
                    case R.id.iv_head:      // 用戶詳情
                        // Only Moment avatars open a profile.
                        if (bean.getMomentType().equalsIgnoreCase("Moment")) {
                            JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(mAdapter.getItem(adapterposition).getUserId());
                        }
                        break;
                }
            }
        });

        // Shows results the view already has as a first page before any search here.
        setData(true, getView().getSearchResult());

    }


    public void searchContent(String content) {
        // An empty query clears the list and shows no-content without calling the model; page is
        // left as it is.
        if (TextUtils.isEmpty(content)) {
            setData(true, null);
            return;
        }

        contentModel.searchContent(content, page, 10, new OnResponseListener<List<HomePageBean>>() {
            @Override
            public void onSuccess(List<HomePageBean> bean) {
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);

                // A failed first page keeps the list; a failed later page rolls page back so
                // load-more retries it.
                if (page != 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void addCollection(final String info_id, String collectionType, final int position) {
        collectionModel.addCollection(info_id, collectionType, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Sets only the local flag, so the next time the menu opens it offers
                // cancel-collect.
                mAdapter.getItem(position).setCollection(true);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    // 取消收藏
    private void disCollection(String collect_id, final int position) {
        // Called with the item's info id as collect_id.
        collectionModel.disCollection(collect_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                mAdapter.getItem(position).setCollection(false);

            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    // 删除我的动态
    private void deleteDynamic(String infoId, final int position) {
        homePageModel.deleteMoment(infoId, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Removes the row at the position captured when the menu was opened.
                mAdapter.remove(position);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    // 点赞与取消点赞
    private void likeOrDisLike(String infoId, String likeType, final boolean isLike, final int likeCount, final int position) {
        homePageModel.likeOrDisLike(infoId, likeType, isLike, likeCount, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                HomePageBean item = mAdapter.getItem(position);
                item.setLiked(isLike);
                // Example: liking at a count of 5 stores 6; unliking at 5 stores 4.
                item.setLikeCount(isLike ? likeCount + 1 : likeCount - 1);
                // Writes the item back at its position so the row redraws with the new state.
                mAdapter.setData(position, item);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * A refresh with rows scrolls to the top and shows the list; an empty or null refresh shows
     * the no-content view instead.
     */
    public void setData(boolean isRefresh, List<HomePageBean> data) {
        int size = data == null ? 0 : data.size();
        LogUtils.e("---size----" + size);
        if (isRefresh) {
            if (size > 0) {
                scrollTop();
                getView().setNoContentVisible(false);
                getView().setLvVisible(true);
            } else {
                getView().setNoContentVisible(true);
                getView().setLvVisible(false);
            }
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // Ten is the page size: 3 rows end loading, 10 keep load-more on.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    public void clearPage() {
        page = 1;
    }

    private void scrollTop() {
        layoutManager.scrollToPosition(0);
    }
}
