/*
 * Loads the user's classmates into a ClassMateAdapter, ten per page. init builds the adapter,
 * opens a person's detail on item click and makes load-more bump the page and fetch again. Each
 * fetch goes through the view's permission request before request calls the model. setData
 * replaces the list for page 1 and appends for later pages; failures show a retry view on page 1
 * or roll the page back otherwise.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.ClassMateAdapter;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IClassMateModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ClassMateModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IClassMateView;
import com.valteren.newchat.widget.ViewEmpty;

import java.util.List;

public class ClassMatePresenter extends BasePresenterImpl<IClassMateView> {


    /**
     * One-based page; load-more raises it before fetching and a failed later page lowers it so the
     * next attempt asks for the same page.
     */
    private int page = 1;

    private ClassMateAdapter mAdapter;
    private IClassMateModel classMateModel;


    public ClassMatePresenter(Context context) {
        super(context);
        classMateModel = new ClassMateModelImpl(getContext());
    }


    /**
     * Must run before any fetch, since the request callbacks use mAdapter.
     */
    public void init() {
        mAdapter = new ClassMateAdapter(R.layout.item_class_mate, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassMateBean item = mAdapter.getItem(position);
                // Opens the detail screen with the clicked classmate's id.
                JumpActivityUtils.getInstance(mContext).jumpPeopleDetailActivity(mAdapter.getItem(position).getId());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getClassMateList();
            }
        });
        getClassMateList();
    }

    public void getClassMateList() {
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                request();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    private void request() {
        // Page size 10 matches the threshold setData uses to decide whether more pages exist.
        classMateModel.getClassMateList(page, 10, new OnResponseListener<List<ClassMateBean>>() {
            @Override
            public void onSuccess(List<ClassMateBean> bean) {
                // page 1 means a fresh list, so the data replaces rather than appends.
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                if (page == 1) {
                    // The network empty view is set only when no rows are shown, so a failed
                    // refresh keeps earlier rows.
                    if (mAdapter.getItemCount() == 0) {
                        mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_wifi, R.string.text_empty_network, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls request directly, without asking for permission
                                // again.
                                request();
                            }
                        }));
                    }
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * size treats null as zero, so a null first page shows the empty view and ends loading.
     */
    private void setData(boolean isRefresh, List<ClassMateBean> data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size == 0) {
                mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_attention,
                        R.string.text_empty_attention));
            }
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Fewer than 10 rows means the last page: 7 rows end loading, 10 rows allow another
        // load-more.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
