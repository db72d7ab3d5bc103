/*
 * Drives a paged, vertical list of followed users. init builds the adapter, hands it to the view,
 * loads page 1 and wires row taps, status-icon taps and load-more. getFans requests ten rows for
 * the current page, and setData either replaces or appends them and tells the adapter whether more
 * pages may follow. The page counter is shared by load-more, retry and both callback paths, so it
 * must keep pointing at the last page requested. attention flips one row's follow flag after the
 * server accepts the change.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.AttentionAdapter;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.model.IFansModel;
import com.valteren.newchat.model.IPeopleDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FansModelImpl;
import com.valteren.newchat.model.impl.PeopleDetailModelImpl;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IAttentionView;
import com.valteren.newchat.widget.ViewEmpty;

import java.util.List;

public class AttentionPresenter extends BasePresenterImpl<IAttentionView> {

    /**
     * Created in init; every listener and callback below assumes init has run first.
     */
    private  AttentionAdapter mAdapter;
    private IFansModel fansModel;
    private IPeopleDetailModel peopleDetailModel;
    /**
     * One-based page index; raised before a load-more request and lowered again if that request
     * fails.
     */
    private int  page = 1;
    /**
     * Passed unchanged to the model as the list type on every request.
     */
    private String type = "MyFocus";

    public AttentionPresenter(Context context) {
        super(context);
        fansModel = new FansModelImpl(getContext());
        peopleDetailModel = new PeopleDetailModelImpl(getContext());
    }

    public void init(){
        mAdapter = new AttentionAdapter(R.layout.item_attention,null);

        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));
        // Page 1 is requested as soon as the adapter is attached; the listeners are set right
        // after, before any response can arrive on a later callback.
        getFans();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean bean = mAdapter.getItem(position);
                // Opens the detail screen for the user this row refers to, by the row's
                // getBeFollowId.
                JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(bean.getBeFollowId());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               switch (view.getId()){
                   case R.id.iv_status:
                       FansBean bean = mAdapter.getItem(position);
                       // Sends the row's current follow flag so the model can toggle it; position
                       // is kept so the success callback updates the same row.
                       attention(bean.getBeFollowId(),bean.isAttention(),position);
                       break;
               }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised first so getFans asks for the next page; the failure branch below undoes
                // it.
                page++;
                getFans();
            }
        });
    }

    private void getFans(){
        fansModel.getFans(type, page, 10, new OnResponseListener<List<FansBean>>() {
            @Override
            public void onSuccess(List<FansBean> bean) {
                setData(page == 1,bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
                // On a page 1 failure the network empty view is set only when no rows are shown,
                // so existing rows stay visible; its click handler calls getFans again with page
                // still 1.
                if(page == 1){
                    if(mAdapter.getItemCount() == 0)
                    mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(), R.mipmap.icon_empty_wifi, R.string.text_empty_network, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFans();
                        }
                    }));
                }else{
                    // Undoes the load-more increment so the next load-more retries the same page,
                    // e.g. page 3 fails, page goes back to 2, and the next scroll asks for 3
                    // again.
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void attention(String userId, final boolean isFollow, final int position){
        peopleDetailModel.attention(userId, isFollow, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                // Stores the opposite of the flag that was sent, e.g. true sent becomes false,
                // then redraws the whole list.
                mAdapter.getItem(position).setAttention(!isFollow);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().showFailing(msg);
            }
        });
    }

    private void setData(boolean isRefresh, List<FansBean> data) {
        // A null list is counted as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size == 0) {
                // An empty first page only sets the empty view and leaves the adapter's current
                // data in place.
                mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(),R.mipmap.icon_empty_attention,R.string.text_empty_attention));
            } else {
                mAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Fewer rows than the page size of 10 ends paging, e.g. page 3 with 4 rows calls
        // loadMoreEnd(false), and page 1 with 4 rows passes true, hiding the end footer; a full
        // page of 10 calls loadMoreComplete so another load-more can fire. The 10 must match the
        // size requested in getFans.
        if (size < 10) {
                mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
