/*
 * Lists the users the current user follows so some can be picked, asking the fans model for type
 * "MyFocus" in pages of 10. init installs the adapter on the view and loads page 1. Tapping a row
 * flips its select flag and reports the followed id and name to the view's callback. Each fetched
 * page goes through setData, which drops the current user and anyone matching the view's friend id
 * before the rows reach the adapter.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.AddAttentionAdapter;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IFansModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FansModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IAddAttentionView;

import java.util.Iterator;
import java.util.List;

public class AddAttentionPresenter extends BasePresenterImpl<IAddAttentionView> {
    private BaseQuickAdapter mAdapter;
    /**
     * One-based page number; setData treats page 1 as a refresh that replaces the list.
     */
    private int page = 1;
    private IFansModel fansModel;
    private String type = "MyFocus";

    public AddAttentionPresenter(Context context) {
        super(context);
        fansModel = new FansModelImpl(getContext());
    }

    public void init() {
        mAdapter = new AddAttentionAdapter(R.layout.item_add_attention, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(mContext));
        getFans();
        //添加关注
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean friendsBean = (FansBean) mAdapter.getItem(position);
                // Flipping the flag and resetting the item at the same position redraws just that
                // row. The callback fires on every tap, so a receiver that toggles by id stays in
                // step with the row's check state.
                friendsBean.setSelect(!friendsBean.isSelect());
                mAdapter.setData(position, friendsBean);

                if (getView().getCallBack() != null) {
                    getView().getCallBack().onCallBack(friendsBean.getBeFollowId(), friendsBean.getName());
                }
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
                // A failed later page is rolled back so the next request asks for the same page
                // again; page 1 is never lowered.
                if (page != 1) {
                    page--;
                }
            }
        });
    }


    private void setData(boolean isRefresh, List<FansBean> data) {
        // Size is counted before the filter below, so a page the server filled to 10 still counts
        // as full even if, say, 2 of its rows are removed, and paging does not stop early.
        int size = data == null ? 0 : data.size();

        if (data != null && data.size() > 0) {
            //删除自己及已选好友
            Iterator<FansBean> it = data.iterator();
            while (it.hasNext()) {
                FansBean x = it.next();
                if (x.getBeFollowId().equals(Constants.getUserInfo("itcode", getContext()))
                        || x.getBeFollowId().equals(getView().getFriendId())
                        || getView().getFriendId().contains(x.getBeFollowId())) {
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
