/*
 * Loads one page of dynamic reminders into a vertical list and opens the detail screen for a
 * tapped item. init creates the adapter with no data, attaches it to the view, requests the list
 * and then registers the click listener.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.DynamicRemindAdapter;
import com.valteren.newchat.bean.DynamicRemindBean;
import com.valteren.newchat.model.IDynamicRemindModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.DynamicRemindModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IDynamicRemindView;

import java.util.List;

public class DynamicRemindPresenter extends BasePresenterImpl<IDynamicRemindView> {
    private IDynamicRemindModel remindModel;
    public DynamicRemindPresenter(Context context) {
        super(context);
        remindModel = new DynamicRemindModelImpl(getContext());
    }
    private DynamicRemindAdapter mAdapter;
    /**
     * Page number. The request offset is page * 10, so page 0 asks for items 0 to 9 and page 2
     * would start at 20.
     */
    private int page = 0;
    public void init(){
        mAdapter = new DynamicRemindAdapter(R.layout.item_notice,null);
        getView().setAdapter(mAdapter,LayoutManagerUtils.getLayoutVertical(getContext()));
        getNoticeList();
        initListener();
    }
    private void getNoticeList() {
        remindModel.getDynamicList(page * 10, 10, new OnResponseListener<List<DynamicRemindBean>>() {
            @Override
            public void onSuccess(List<DynamicRemindBean> bean) {
                // Replaces whatever the adapter held; on failure the list stays empty.
                mAdapter.setNewData(bean);
            }

            @Override
            public void onFailed(String msg,String contentTag) {
            }
        });
    }

    private void initListener(){
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is mapped to the adapter's item, and only its moment id is
                // passed on.
                jumpHomePageDetailActivity(mAdapter.getItem(position).getMomentId());
            }
        });
    }
    /**
     * The id reaches the view inside a Bundle under the key info_id.
     */
    void jumpHomePageDetailActivity(String infoId) {        Bundle bundle = new Bundle();
        bundle.putString("info_id", infoId);
        getView().jumpHomePageDetailActivity(bundle);
    }
}
