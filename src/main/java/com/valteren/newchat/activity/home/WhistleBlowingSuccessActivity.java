/*
 * Shows the confirmation page after a report is submitted. Everything comes from the layout:
 * initData and initSubViews are empty, so the presenter is created with the context but nothing
 * here calls it.
 */
package com.valteren.newchat.activity.home;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.WhistleBlowingSuccessPresenter;
import com.valteren.newchat.view.IWhistleBlowingSuccessView;

/**
 * describe：举报成功的提示页面
 */
public class WhistleBlowingSuccessActivity extends BaseActivity<IWhistleBlowingSuccessView,WhistleBlowingSuccessPresenter> implements IWhistleBlowingSuccessView{

    @Override
    protected WhistleBlowingSuccessPresenter initPresenter() {
        return new WhistleBlowingSuccessPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_whistle_blowing_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {

    }
}
