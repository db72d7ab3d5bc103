/*
 * Shows user search results in a vertical list with paging, opening a user's detail on row tap and
 * toggling follow on the status icon. init must run first: it creates the layout manager and
 * adapter, wires the listeners and shows the view's existing search result as a refresh.
 * searchUser pages ten rows at a time through setData, which also switches between the list and
 * the empty-state view. Follow changes update the row and broadcast through ListenerManager.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.SearchUserAdapter;
import com.valteren.newchat.bean.SearchUserBean;
import com.valteren.newchat.model.IPeopleDetailModel;
import com.valteren.newchat.model.IUserModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.PeopleDetailModelImpl;
import com.valteren.newchat.model.impl.UserModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IUserView;

import java.util.List;

public class UserPresenter extends BasePresenterImpl<IUserView> {

    private SearchUserAdapter mAdapter;
    private IUserModel userModel;
    private IPeopleDetailModel peopleDetailModel;
    /**
     * Kept so scrollTop can reach it; null until init runs.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Not reset by searchUser; a caller starting a new search must call clearPage, or the request
     * uses the old page and appends.
     */
    private int page = 1;

    public UserPresenter(Context context) {
        super(context);
        peopleDetailModel = new PeopleDetailModelImpl(getContext());
        userModel = new UserModelImpl(getContext());
    }

    public void init() {
        layoutManager = LayoutManagerUtils.getLayoutVertical(getContext());
        mAdapter = new SearchUserAdapter(R.layout.item_attention, null);
        getView().setAdapter(mAdapter, layoutManager);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                // Load-more repeats the search with whatever text the view holds now.
                searchUser(getView().getSearchContent());
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchUserBean item = mAdapter.getItem(position);
                JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(item.getId());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_status) {
                    SearchUserBean item = mAdapter.getItem(position);
                    // The new state is the opposite of the row's current follow flag; the row
                    // itself is only changed after the server agrees.
                    attention(item.getId(), !item.isFollow(), position);
                }
            }
        });
        setData(true, getView().getSearchResult());
    }

    public void searchUser(String content) {
        // Empty text clears the list through a refresh with no data, without any request.
        if (TextUtils.isEmpty(content)) {
            setData(true, null);
            return;
        }
        userModel.searchUser(content, page, 10, new OnResponseListener<List<SearchUserBean>>() {
            @Override
            public void onSuccess(List<SearchUserBean> bean) {
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                if (page != 1) {
                    page--;
                    // Only later pages are rolled back, so the next load-more retries the failed
                    // page.
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void attention(String id, boolean follow, int position) {
        peopleDetailModel.attention(id, follow, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Uses the position captured at click time to update that row's flag, then redraws
                // the list.
                mAdapter.getData().get(position).setFollow(follow);
                mAdapter.notifyDataSetChanged();
                if (follow) {
                    // Other listeners get the user id and the new follow state through the
                    // broadcast.
                    ListenerManager.getInstance().sendAttentionBroadCast(true, id);
                } else {
                    ListenerManager.getInstance().sendAttentionBroadCast(false, id);
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    public void setData(boolean isRefresh, List<SearchUserBean> data) {
        int size = data == null ? 0 : data.size();
        // The empty state is decided from the adapter count before the new data is applied. A
        // refresh that returns 0 shows the empty state even if rows are showing.
        if (size <= 0 && (isRefresh || mAdapter.getItemCount() <= 0)) {
            if (isViewAttached()) {
                getView().setNoContentVisible(true);
                getView().setLvVisible(false);
            }
        } else {
            if (isViewAttached()) {
                getView().setNoContentVisible(false);
                getView().setLvVisible(true);
            }
        }

        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // A page shorter than 10 ends paging; on a refresh the end footer is hidden via the gone
        // flag.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    public void clearPage() {
        // Makes the next searchUser call a refresh (page 1) instead of an append.
        page = 1;
    }

    public void scrollTop() {
        layoutManager.scrollToPosition(0);
    }
}
