/*
 * Shows a paged list of likes for the item given by the view's getInfoId, ten per page. init
 * builds the adapter, registers load-more and fetches page 1. Each load-more request advances page
 * first and fetches again, appending the results.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.PraiseAdapter;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.bean.PraiseBean;
import com.valteren.newchat.model.IPraiseModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.PraiseModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IPraiseView;

import java.util.List;

/**
 * Description: 赞列表
 */
public class PraisePresenter extends BasePresenterImpl<IPraiseView> {

    private PraiseAdapter mAdapter;
    private IPraiseModel praiseModel;
    /**
     * One-based number of the last requested page.
     */
    private int page = 1;


    public PraisePresenter(Context context) {
        super(context);
        praiseModel = new PraiseModelImpl(getContext());
    }


    public void init() {
        mAdapter = new PraiseAdapter(R.layout.item_praise, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(mContext));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; onFailed rolls it back so that a retry asks for the
                // same page.
                page++;
                getPraiseList();

            }
        });
        getPraiseList();
    }

    private void setData(PraiseBean data) {
        mAdapter.setData(data);
    }

    private void getPraiseList() {
        praiseModel.getPraiseList(getView().getInfoId(), page, 10, new OnResponseListener<List<LikeBean>>() {
            @Override
            public void onSuccess(List<LikeBean> bean) {
                // Results are appended and never replace earlier pages. If page 1 returns 4 items,
                // loadMoreEnd(true) hides the load-more footer. If page 3 returns 4 items,
                // loadMoreEnd(false) shows the end state instead.
                mAdapter.addData(bean);
                // A page shorter than the 10 requested is the last one.
                if (bean.size() < 10) mAdapter.loadMoreEnd(page == 1); else mAdapter.loadMoreComplete();
            }

            @Override
            public void onFailed(String msg, String data) {
                // A failed first page shows nothing and leaves the list empty. Only later pages
                // are rolled back and marked as failed, which lets the user retry.
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }
}
