/*
 * Drives a paged list for two modes chosen by the view's type: "MyFans" lists fans, and any other
 * type uses the add-friend title and the adapter's attention mode. Pages of 10 come from fansModel
 * and are merged into the adapter by setData. Follow toggles go through peopleDetailModel and are
 * then broadcast through ListenerManager. init must run before getFans, because init creates
 * mAdapter.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.FansAdapter;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.model.IFansModel;
import com.valteren.newchat.model.IPeopleDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FansModelImpl;
import com.valteren.newchat.model.impl.PeopleDetailModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IFansView;
import com.valteren.newchat.widget.ViewEmpty;

import java.util.List;

public class FansPresenter extends BasePresenterImpl<IFansView> {

    private IFansModel fansModel;
    private FansAdapter mAdapter;
    /**
     * 1-based page number; page 1 means the list is replaced rather than extended.
     */
    private int page = 1;
    /**
     * Passed to the adapter; true for every type other than "MyFans".
     */
    private boolean isAttention = false;
    private IPeopleDetailModel peopleDetailModel;

    public FansPresenter(Context context) {
        super(context);
        fansModel = new FansModelImpl(getContext());
        peopleDetailModel = new PeopleDetailModelImpl(getContext());
    }

    /**
     * 初始化数据
     */
    public void init(){
        if(getView().getType().equals("MyFans")){
            getView().setTopBarTitle(getString(R.string.text_fans));
            isAttention = false;
        }else{
            getView().setTopBarTitle(getString(R.string.text_addfriend));
            isAttention = true;
        }
        mAdapter = new FansAdapter(R.layout.item_fans, null, isAttention);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getLayoutVertical(getContext()));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In "MyFans" mode the target is the fan's user id; otherwise it is the followed
                // user's id (getBeFollowId).
                JumpActivityUtils.getInstance(getContext()).jumpPeopleDetailActivity(getView().getType().equals("MyFans") ? mAdapter.getItem(position).getUserId() :  mAdapter.getItem(position).getBeFollowId());
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request and lowered again in onFailed if the
                // request fails.
                page ++;
                getFans();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.iv_attention){
                    FansBean bean = mAdapter.getItem(position);
                    attention(getView().getType().equals("MyFans") ? bean.getUserId() : bean.getBeFollowId(), bean.isAttention(), position);
                }
            }
        });
    }

    /**
     * 获取粉丝
     */
    public void getFans(){
        // The page size of 10 matches the threshold in setData that decides whether more pages
        // remain.
        fansModel.getFans(getView().getType(), page, 10, new OnResponseListener<List<FansBean>>() {
            @Override
            public void onSuccess(List<FansBean> bean) {
                setData(page == 1, bean);
            }

            @Override
            public void onFailed(String msg, String errorCode) {
                getView().showFailing(msg);
                // A failed first page shows a network empty view with retry only when the list is
                // empty, so rows already shown stay. Retry calls getFans again with page still 1.
                if(page == 1 ){
                    if(mAdapter.getItemCount() == 0){
                        mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(),R.mipmap.icon_empty_wifi,R.string.text_empty_network, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getFans();
                            }
                        }));
                    }
                }else{
                    // Example: if page 3 fails, page drops back to 2, so the next load-more asks
                    // for page 3 again.
                    page --;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 关注\取消关注
     */
    private void attention(final String uid, final boolean attention, final int position){
        // attention is the item's current flag. On success the item is set to the opposite value,
        // and the same flag picks the message and the value broadcast for uid.
        peopleDetailModel.attention(uid,attention,new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                mAdapter.getItem(position).setAttention(!attention);
                mAdapter.notifyDataSetChanged();
                if(attention){
                    getView().showFailing(getContext().getResources().getString(R.string.text_attention_success));
                    ListenerManager.getInstance().sendAttentionBroadCast(true, uid);//发送给联系人详情，刷新界面
                }else{
                    getView().showFailing(getContext().getResources().getString(R.string.text_cancel_attention_success));
                    ListenerManager.getInstance().sendAttentionBroadCast(false, uid);
                }
            }

            @Override
            public void onFailed(String msg, String errorCode) {
                getView().showFailing(msg);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(boolean isRefresh, List<FansBean> data) {
        // A null list counts as size 0.
        int size = data == null ? 0 : data.size();
        if(isRefresh){
            if(size == 0){
                mAdapter.setNewData(data);
                mAdapter.setEmptyView(ViewEmpty.getEmpty(getContext(),R.mipmap.icon_empty_attention, getView().getType().equals("MyFans") ? R.string.text_empty_fans : R.string.text_empty_attention));
            }else{
                mAdapter.setNewData(data);
            }
        }else{
            if(size > 0){
                mAdapter.addData(data);
            }
        }
        // Fewer than 10 rows means this was the last page. Example: a refresh returning 7 calls
        // loadMoreEnd(true), while a load-more returning 10 calls loadMoreComplete, so another
        // page can be requested.
        if(size < 10){
            mAdapter.loadMoreEnd(isRefresh);
        }else{
            mAdapter.loadMoreComplete();
        }
    }
}
