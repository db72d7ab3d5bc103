/*
 * Shows a paged list of visitors. init builds the adapter, requests page 1 and wires up item
 * clicks and load-more, and visitor() fetches ten items for the current page. Each response goes
 * through setData, which replaces the list on page 1, appends on later pages, and decides whether
 * more pages may be requested. The page field is shared by the load-more listener and the response
 * callbacks, which read it only when the response arrives.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.VisitAdapter;
import com.valteren.newchat.bean.VisitBean;
import com.valteren.newchat.model.IVisitModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.VisitModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IVisitView;
import com.valteren.newchat.widget.ViewEmpty;

import java.util.List;

public class VisitPresenter extends BasePresenterImpl<IVisitView> {

    private VisitAdapter mAdapter;
    private IVisitModel visitModel;
    /**
     * Current page, starting at 1. It is raised before each load-more request and lowered when
     * that request fails, so a retry asks for the same page again.
     */
    private int page = 1;

    public VisitPresenter(Context context) {
        super(context);
        this.visitModel = new VisitModelImpl(getContext());
    }

    public void init() {
        mAdapter = new VisitAdapter(R.layout.item_visit, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));

        visitor();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the visitor in the tapped row, keyed by that row's
                // visitor id.
                JumpActivityUtils.getInstance(mContext).jumpPeopleDetailActivity(mAdapter.getItem(position).getVisitorId());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                visitor();
            }
        });
    }

    /**
     * 获取访客
     */
    private void visitor() {
        visitModel.getVisitor(page, 10, new OnResponseListener<List<VisitBean>>() {
            @Override
            public void onSuccess(List<VisitBean> bean) {
                // Page 1 counts as a refresh, so the first response replaces the list instead of
                // appending to it.
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                // A failed first page shows the retry view only when nothing is listed yet;
                // tapping it calls visitor() again with page still at 1.
                if (page == 1) {
                    if (mAdapter.getItemCount() == 0) {
                        mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_wifi, R.string.text_empty_network, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                visitor();
                            }
                        }));
                    }
                } else {
                    // Undoes the raise made by the load-more listener. For example, a failed page
                    // 3 leaves page at 2, so the next load-more asks for page 3 again.
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(boolean isRefresh, List<VisitBean> data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size == 0) {
                mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_attention, R.string.text_empty_visit));
            } else {
                mAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Fewer items than the page size of 10 means there are no more pages. With 7 items on page
        // 1 loading ends, while exactly 10 keeps load-more on and the next scroll asks for page 2.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
