/*
 * Shows the list of system messages in a vertical RecyclerView and opens a web page for items
 * whose trigger is an H5 link. init must run first, because it creates the adapter and layout
 * manager that the load callback and scrolling use. It then starts the load, and a successful load
 * replaces the adapter's data and scrolls to the newest entry.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.adapter.SystemMessageAdapter;
import com.valteren.newchat.bean.SystemMsgBean;
import com.valteren.newchat.model.ISystemMessageModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.SystemMessageModelImpl;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.ISystemMessageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SystemMessagePresenter extends BasePresenterImpl<ISystemMessageView> {

    private ISystemMessageModel systemMessageModel;
    private SystemMessageAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    public SystemMessagePresenter(Context context) {
        super(context);
        systemMessageModel = new SystemMessageModelImpl(getContext());
    }

    public void init() {
        // Starting with null data leaves the list empty until getApprovalList delivers results.
        mAdapter = new SystemMessageAdapter(null);
        layoutManager = LayoutManagerUtils.getLayoutVertical(getContext());
        getView().setAdapter(mAdapter,layoutManager);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SystemMsgBean item=mAdapter.getItem(position);
                // Only items with trigger event "h5", a non-null content object and a non-empty
                // uri open a page; taps on other items do nothing.
                if (item.getTriggerEvent().equals("h5")&&item.getTriggerEventContent()!=null&&!TextUtils.isEmpty(item.getTriggerEventContent().getUri())){
                    jumpWebViewActivity(item.getTriggerEventContent().getUri());
                }
            }
        });
        getApprovalList();
    }

    private void getApprovalList() {
        systemMessageModel.getSystemMsgList(new OnResponseListener<List<SystemMsgBean>>() {
            @Override
            public void onSuccess(List<SystemMsgBean> bean) {
                mAdapter.setNewData(bean);
                SystemMessagePresenter.this.scrollStackBottom();
            }

            @Override
            public void onFailed(String msg, String tag) {
                // On failure a short toast is shown and the list keeps its previous data.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void scrollStackBottom() {
        // timer emits one value after 100 ms and then completes, so the scroll in onCompleted runs
        // once, on the main thread.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {
                        // The last adapter position is itemCount - 1, for example index 9 for ten
                        // messages.
                        layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }

    private void jumpWebViewActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        getView().jumpWebViewActivity(bundle);
    }
}
