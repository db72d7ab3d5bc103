/*
 * Loads a paged list of ClassMateBean records from IClassMateModel into a vertical list, ten per
 * request, and drops the row whose id equals the stored "itcode" value. init must run first: it
 * builds the adapter, hands it to the view, asks for page 1 and registers load-more. Each
 * load-more bumps page and calls getClassMate; success goes to setData (replace on page 1, append
 * otherwise) and failure rolls page back.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.TranspondSameClassAdaper;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IClassMateModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ClassMateModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.ITranspondSameClassView;

import java.util.Iterator;
import java.util.List;

public class TranspondSameClassPresenter extends BasePresenterImpl<ITranspondSameClassView> {

    private BaseQuickAdapter mAdapter;
    private IClassMateModel classMateModel;
    /**
     * One-based page shared by the load-more listener and both response callbacks; it grows on
     * load-more and drops by one when a later page fails.
     */
    private int page = 1;

    public TranspondSameClassPresenter(Context context) {
        super(context);
        classMateModel = new ClassMateModelImpl(getContext());
    }

    public void init() {
        mAdapter = new TranspondSameClassAdaper(R.layout.item_transpond_same_class, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));

        getClassMate();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getClassMate();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassMateBean choose = (ClassMateBean) mAdapter.getItem(position);

            }
        });
    }

    public void getClassMate() {
        classMateModel.getClassMateList(page, 10, new OnResponseListener<List<ClassMateBean>>() {
            @Override
            public void onSuccess(List<ClassMateBean> bean) {
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                if (isViewAttached()) {
                    // A page 1 failure only shows the message; a later page undoes the increment,
                    // so the next load-more asks for the same page again.
                    if (page != 1) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                    getView().showFailing(msg);
                }
            }
        });
    }

    private void setData(boolean isRefresh, List<ClassMateBean> data) {
        // size is taken before the current user is removed, so it counts what the server sent: a
        // full page of 10 that contains the user shows 9 rows but still counts as full.
        int size = data == null ? 0 : data.size();
        if (null!=data&& data.size()>0) {
            Iterator<ClassMateBean> it = data.iterator();
            while (it.hasNext()) {
                ClassMateBean next = it.next();
                if (next.getId().equals(Constants.getUserInfo("itcode", getContext()))) {
                    it.remove();
                }
            }
        }
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Fewer than 10 rows marks the last page; isRefresh is passed as the library's gone flag,
        // so the end footer is hidden when even the first page was short.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
