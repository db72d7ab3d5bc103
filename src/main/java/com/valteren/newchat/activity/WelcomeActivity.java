package com.valteren.newchat.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.WelcomePresenter;
import com.valteren.newchat.view.IWelcomeView;

/*
* 欢迎页
*/

public class WelcomeActivity extends BaseActivity<IWelcomeView, WelcomePresenter> implements IWelcomeView {

    private ImageView img_welcome;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected WelcomePresenter initPresenter() {
        return new WelcomePresenter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place when the base class's onCreate runs.
        isScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        // Bound before the presenter calls so setBackground(int) has a view to write to.
        img_welcome = (ImageView) findViewById(R.id.img_welcome);
        mPresenter.init();
        mPresenter.setBackground();

    }

    @Override
    public void setBackground(int res) {
        // res is a drawable resource id supplied by the presenter.
        img_welcome.setBackgroundResource(res);
    }

    @Override
    public void finishActivity() {
        finish();
    }

}
