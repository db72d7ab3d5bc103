package com.valteren.newchat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.ExitActivityPresenter;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IExitActivityView;

public class ExitActivity extends BaseActivity<IExitActivityView, ExitActivityPresenter> implements IExitActivityView {
    private TextView btn_make_true, tv_detail;

    @Override
    protected ExitActivityPresenter initPresenter() {
        return new ExitActivityPresenter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exit;
    }

    @Override
    public void initData() {
        btn_make_true = (TextView) findViewById(R.id.btn_make_true);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        // A missing "time" or "modeltype" extra gives null, which string concatenation prints as
        // "null".
        tv_detail.setText("你的账户于" + getLoginTime() + "在" + getLoginModulType() + "登录了天津动感校园，如非本人操作，请尽快修改密码。");
    }

    @Override
    public void initSubViews() {
        // Logout starts as soon as this screen is set up; the button only confirms through
        // makeTrueLoginout.
        mPresenter.logout();
        btn_make_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.makeTrueLoginout();
            }
        });
    }

    @Override
    public void finishActivity() {
        // Login is opened before the other activities and this one are finished.
        JumpActivityUtils.getInstance(mContext).jumpLoginActivity();
        ActivityUtils.finishActivity();
        finish();
    }

    @Override
    public String getLoginTime() {
        return getIntent().getStringExtra("time");
    }

    @Override
    public String getLoginModulType() {
        return getIntent().getStringExtra("modeltype");
    }
}
