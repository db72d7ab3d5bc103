/*
 * Shows a paged list of FansBean entries of type "MyFocus", 10 per page, in a vertical list.
 * Load-more moves the 1-based page counter forward, a failed load-more moves it back, and setData
 * drops the current user's own entry before the rows are shown.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.TranspondAttentionAdapter;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IFansModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FansModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.ITranspondAttentionView;

import java.util.Iterator;
import java.util.List;

public class TranspondAttentionPresenter extends BasePresenterImpl<ITranspondAttentionView> {
    private BaseQuickAdapter mAdapter;
    /**
     * Page 1 means a refresh, which replaces the list; any later page is appended.
     */
    private int page = 1;
    private String type = "MyFocus";
    private IFansModel fansModel = new FansModelImpl(getContext());

    public TranspondAttentionPresenter(Context context) {
        super(context);
    }

    public void init() {
        mAdapter = new TranspondAttentionAdapter(R.layout.item_transpond_attention, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(mContext));
        getFans();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getFans();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean bean = (FansBean) mAdapter.getItem(position);
            }
        });
    }

    private void getFans() {
        fansModel.getFans(type, page, 10, new OnResponseListener<List<FansBean>>() {
            @Override
            public void onSuccess(List<FansBean> bean) {
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                // Rolling the page back makes the next load-more ask for the same page again.
                if (page != 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(boolean isRefresh, List<FansBean> data) {
        int size = data == null ? 0 : data.size();
        if (data != null && data.size() > 0) {
            for (Iterator<FansBean> iterator = data.iterator(); iterator.hasNext(); ) {
                FansBean next = iterator.next();
                // Removes entries whose followed id equals the logged-in user's itcode.
                if (next.getBeFollowId().equals(Constants.getUserInfo("itcode", getContext())))
                    iterator.remove();
            }
        }
        if (isRefresh)
            mAdapter.setNewData(data);
        else if (size > 0)
            mAdapter.addData(data);
        // The size is taken before removal, so a full page of 10 that included the user's own
        // entry shows 9 rows but still calls loadMoreComplete.
        if (size < 10)
            mAdapter.loadMoreEnd(isRefresh);
        else
            mAdapter.loadMoreComplete();
    }
}
