/*
 * Pages ClassMateBean records from IChooseSameClassModel into a vertical list, ten per request,
 * removing the row whose id equals the stored "itcode" value. init creates the adapter, gives it
 * to the view, loads page 1 and wires load-more, which increments page before each further
 * request. getClassMate sends results to setData, which replaces the list on page 1 and appends
 * otherwise. On failure the message is shown first, then a later page is rolled back.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.TranspondSchoolFriendAdaper;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.bean.SameClassBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IChooseSameClassModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.SameClassModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.ITranspondSchoolFriendView;

import java.util.Iterator;
import java.util.List;

public class TranspondSchoolFriendPresenter extends BasePresenterImpl<ITranspondSchoolFriendView> {

    private BaseQuickAdapter mAdapter;
    private IChooseSameClassModel sameClassModel;
    /**
     * One-based page read by every request and by the success callback to decide between replace
     * and append.
     */
    private int page = 1;

    public TranspondSchoolFriendPresenter(Context context) {
        super(context);
        sameClassModel = new SameClassModelImpl(getContext());
    }

    public void init() {

        mAdapter = new TranspondSchoolFriendAdaper(R.layout.item_transpond_school_friend, null);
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
        sameClassModel.getClassMate(page, 10, new OnResponseListener<List<ClassMateBean>>() {
            @Override
            public void onSuccess(List<ClassMateBean> bean) {
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                // Only pages after the first are rolled back, so a retry by load-more requests the
                // page that failed.
                if (page != 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(boolean isRefresh, List<ClassMateBean> data) {
        // Counted before filtering, so the size reflects the server's page: 10 rows with the user
        // in them still count as a full page and keep load-more enabled.
        int size = data == null ? 0 : data.size();
        if (null != data && data.size() > 0) {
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
        // A short page ends paging; on a refresh the end footer is hidden through the library's
        // gone flag.
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
