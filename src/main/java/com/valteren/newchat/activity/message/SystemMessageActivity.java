/*
 * Shows the list of system messages. The presenter builds the adapter and layout manager and hands
 * them to setAdapter. jumpWebViewActivity starts WebViewActivity with whatever bundle it is given.
 */
package com.valteren.newchat.activity.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.app.WebViewActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.SystemMessagePresenter;
import com.valteren.newchat.view.ISystemMessageView;

/**
 * Use for 系统消息列表界面
 */

public class SystemMessageActivity extends BaseActivity<ISystemMessageView, SystemMessagePresenter>
        implements ISystemMessageView {

    private RecyclerView rv_list;

    @Override
    protected SystemMessagePresenter initPresenter() {
        return new SystemMessagePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // rv_list is assigned before init in case the presenter supplies the adapter during that
        // call.
        mPresenter.init();
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void jumpWebViewActivity(Bundle bundle) {
        jumpActivity(WebViewActivity.class, bundle);
    }

}
