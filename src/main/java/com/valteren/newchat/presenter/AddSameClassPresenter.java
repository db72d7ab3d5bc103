/*
 * Lists the current user's classmates in pages of 10 so some can be picked. init installs the
 * adapter, loads page 1 and registers a load-more listener that raises the page and fetches again.
 * Tapping a row flips its select flag and reports the classmate's id and name to the view's
 * callback. setData removes the current user and anyone matching the view's friend id, then
 * replaces or appends the rows and tells the adapter whether more pages remain.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.AddSameClassAdaper;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IClassMateModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ClassMateModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IAddSameClassView;

import java.util.Iterator;
import java.util.List;

public class AddSameClassPresenter extends BasePresenterImpl<IAddSameClassView> {
    private BaseQuickAdapter mAdapter;
    private IClassMateModel classMateModel;
    /**
     * One-based page number shared by the load-more listener, the failure rollback and setData,
     * which treats page 1 as a refresh.
     */
    private int page = 1;

    public AddSameClassPresenter(Context context) {
        super(context);
        classMateModel = new ClassMateModelImpl(getContext());
    }

    public void init() {
        mAdapter = new AddSameClassAdaper(R.layout.item_add_same_class, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        getClassMate();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request so the response handler sees the new
                // number; onFailed lowers it again if the request fails.
                page++;
                getClassMate();
            }
        });

        //添加同班同学
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean is toggled in place and re-set at its position so only that row
                // redraws, and every tap is reported so a receiver that toggles by id matches the
                // check state.
                ClassMateBean sameClassBean = (ClassMateBean) mAdapter.getItem(position);
                sameClassBean.setSelect(!sameClassBean.isSelect());
                mAdapter.setData(position, sameClassBean);

                if (getView().getCallBack() != null) {
                    getView().getCallBack().onCallBack(sameClassBean.getId(), sameClassBean.getName());
                }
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
                // A failed later page is rolled back and the adapter shows its load-failed footer;
                // a failed first page only shows the message. The view is checked because the
                // response may arrive after it is detached.
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                if (isViewAttached()) {
                    getView().showFailing(msg);
                }
            }
        });
    }


    private void setData(boolean isRefresh, List<ClassMateBean> data) {
        // Counting before the filter means paging follows the server's page size: 10 rows with 3
        // removed still count as a full page.
        int size = data == null ? 0 : data.size();

        if (data != null && data.size() > 0) {
            //删除自己及已选好友
            Iterator<ClassMateBean> it = data.iterator();
            while (it.hasNext()) {
                ClassMateBean x = it.next();
                if (x.getId().equals(Constants.getUserInfo("itcode", getContext()))
                        || x.getId().equals(getView().getFriendId())
                        || getView().getFriendId().contains(x.getId())) {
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
        // Example: page 1 with 6 rows calls loadMoreEnd(true), hiding the end footer; page 3 with
        // 4 rows calls loadMoreEnd(false), so the end footer shows; a full page of 10 calls
        // loadMoreComplete and allows another load.
        if (size < 10) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
