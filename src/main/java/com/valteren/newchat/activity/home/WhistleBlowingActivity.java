/*
 * Lets the user report a moment and its author. The moment id and the reported user's id and name
 * come from the bundle, each defaulting to an empty string. WhistleBlowingPresenter reads them and
 * builds the list of report options through setAdapter and getListView. Tapping submit runs the
 * presenter's report, and the presenter can then open the success page and close this one.
 */
package com.valteren.newchat.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.WhistleBlowingAdapter;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.WhistleBlowingPresenter;
import com.valteren.newchat.view.IWhistleBlowingView;

/**
 * describe：举报页面
 */
public class WhistleBlowingActivity extends BaseActivity<IWhistleBlowingView,WhistleBlowingPresenter> implements IWhistleBlowingView,View.OnClickListener{


    private RecyclerView rv_list;
    private Button btn_submit;

    @Override
    protected WhistleBlowingPresenter initPresenter() {
        return new WhistleBlowingPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_whistle_blowing;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        btn_submit = findViewById(R.id.btn_submit);
        rv_list = findViewById(R.id.rv_list);
        // Runs after rv_list is found, so the presenter's setAdapter and getListView calls see the
        // view.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    public RecyclerView getListView() {
        // Gives the presenter direct access to the list view.
        return rv_list;
    }

    @Override
    public void setAdapter(WhistleBlowingAdapter whistleBlowingAdapter, LinearLayoutManager linearLayoutManager) {
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(whistleBlowingAdapter);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public String getMomentId() {
        return getBundle().getString("momentId","");
    }

    @Override
    public String getReUserId() {
        return getBundle().getString("reUserId","");
    }

    @Override
    public String getReUserName() {
        return getBundle().getString("reUserName","");
    }

    @Override
    public void jumpWhistleBlowingSuccessActivity() {
        // Opens the success page; closing this screen is left to finishActivity.
        jumpActivity(WhistleBlowingSuccessActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                mPresenter.report();//提交举报的问题
                break;
        }
    }
}
