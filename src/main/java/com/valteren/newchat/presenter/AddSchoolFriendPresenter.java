/*
 * Lists schoolmates in pages of 10 so some can be picked. init installs the adapter, loads page 1
 * and registers a load-more listener that raises the page and fetches the next one. A tapped row
 * flips its select flag and is reported by id and name to the view's callback. Every page passes
 * through setData, which removes the current user and anyone matching the view's friend id, then
 * replaces or appends rows and sets the load-more footer.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.AddSchoolFriendAdaper;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IChooseSameClassModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.SameClassModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IAddSchoolFriendView;

import java.util.Iterator;
import java.util.List;

public class AddSchoolFriendPresenter extends BasePresenterImpl<IAddSchoolFriendView> {
    private BaseQuickAdapter mAdapter;
    private IChooseSameClassModel sameClassModel;
    private final String type = "alumni";
    /**
     * One-based page counter; it is raised before each load-more request and lowered again when
     * that request fails.
     */
    private int page = 1;

    public AddSchoolFriendPresenter(Context context) {
        super(context);
        sameClassModel = new SameClassModelImpl(getContext());
    }

    public void init() {
        mAdapter = new AddSchoolFriendAdaper(R.layout.item_add_school_friend, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        getClassMate();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raising first lets onSuccess compare page with 1 and append rather than replace.
                page++;
                getClassMate();
            }
        });

        //选中或取消校友
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassMateBean classMateBean = (ClassMateBean) mAdapter.getItem(position);
                // Re-setting the toggled bean at its position redraws that row alone, and the
                // callback is told on every tap, selecting or not, so a receiver that toggles by
                // id stays in step.
                classMateBean.setSelect(!classMateBean.isSelect());
                mAdapter.setData(position, classMateBean);
                if (getView().getCallBack() != null) {
                    getView().getCallBack().onCallBack(classMateBean.getId(), classMateBean.getName());
                }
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
                // Only a later page is rolled back and marked as a failed load, so a retry
                // requests the same page; a failed page 1 just shows the message.
                if (page != 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setData(boolean isRefresh, List<ClassMateBean> data) {
        // Size is taken before filtering, so the footer decision follows what the server returned.
        // Example: a page of 10 with 2 rows removed still calls loadMoreComplete, while a page of
        // 7 ends paging, hiding the end footer only when it is page 1.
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
        if (size < 10) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


}
