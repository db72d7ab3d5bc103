/*
 * Shows the account and security screen: the user's phone number, partly masked, plus two rows
 * that open the change-phone and set-password screens. initSubViews finds the views and then calls
 * mPresenter.init(), and the presenter reports the number back through setPhoneNumber. onClick
 * routes each row tap by view id to JumpActivityUtils.
 */
package com.valteren.newchat.activity.mine.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.AccountSecurityPresenter;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IAccountSecurityView;

/**
 * 账号与安全页面
 */
public class AccountSecurityActivity extends BaseActivity<IAccountSecurityView,AccountSecurityPresenter>
        implements IAccountSecurityView,View.OnClickListener{

    private LinearLayout ll_phone;//修改手机号
    private LinearLayout ll_change_pwd;//设置密码

    private TextView tv_phone;

    @Override
    protected AccountSecurityPresenter initPresenter() {
        return new AccountSecurityPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        ll_phone = (LinearLayout)findViewById(R.id.ll_change_phone);

        ll_change_pwd = (LinearLayout)findViewById(R.id.ll_change_password);
        tv_phone = (TextView)findViewById(R.id.tv_phone);

        // Must stay after the findViewById calls, because any setPhoneNumber call the presenter
        // makes here writes into tv_phone.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        ll_phone.setOnClickListener(this);
        ll_change_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_change_phone:
                JumpActivityUtils.getInstance(mContext).jumpChangePhoneNumberActivity();
                break;
            case R.id.ll_change_password:
                JumpActivityUtils.getInstance(mContext).jumpSetPasswordActivity();
                break;
        }
    }

    @Override
    public void setPhoneNumber(String phone) {
        if(TextUtils.isEmpty(phone)){
            // An empty or null number leaves tv_phone showing whatever text the layout gave it.
            return;
        }
        // Masks the five characters after the first three, e.g. 13812345678 becomes 138*****678.
        // A shorter number is masked only as far as it reaches.
        int end = Math.min(8, phone.length());
        StringBuilder masked = new StringBuilder(phone);
        // Starting at min(3, end) keeps the range valid for short input. For "12", end is 2 and
        // the loop does not run. For "12345", positions 3 and 4 become '*', giving "123**".
        for (int i = Math.min(3, end); i < end; i++) {
            masked.setCharAt(i, '*');
        }
        tv_phone.setText(masked.toString());
    }
}
