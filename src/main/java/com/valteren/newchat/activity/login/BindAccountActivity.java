/*
 * Collects a phone number, verification code and password for binding an account, leaving all
 * logic to BindAccountPresenter. Clicks go to the presenter, which reads the fields through the
 * getters and updates the code button, countdown text and password visibility through the setters.
 * The itCode given by the previous screen is read from the launching Intent, and jumpLoginActivity
 * opens the login screen when the presenter calls it.
 */
package com.valteren.newchat.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.BindAccountPresenter;
import com.valteren.newchat.view.IBindAccountView;

/**
 * Description: 绑定教务系统
 */
public class BindAccountActivity extends BaseActivity<IBindAccountView, BindAccountPresenter> implements IBindAccountView, View.OnClickListener {

    private EditText et_phone;
    private EditText et_sign_code_content;
    private EditText et_pwd;
    private TextView tv_sign_code_time;
    private ImageView iv_pwd_eye;
    private Button btn_submite;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected BindAccountPresenter initPresenter() {
        return new BindAccountPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        et_phone = findViewById(R.id.et_phone);
        et_sign_code_content = findViewById(R.id.et_sign_code_content);
        et_pwd = findViewById(R.id.et_pwd);
        tv_sign_code_time = findViewById(R.id.tv_sign_code_time);
        iv_pwd_eye = findViewById(R.id.iv_pwd_eye);
        btn_submite = findViewById(R.id.btn_submite);
    }

    @Override
    public void initListeners() {
        iv_pwd_eye.setOnClickListener(this);
        btn_submite.setOnClickListener(this);
        tv_sign_code_time.setOnClickListener(this);
    }

    /**
     * Each of the three clickable views maps to exactly one presenter call; the screen adds no
     * checks of its own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submite:
                mPresenter.bindAccount();
                break;
            case R.id.tv_sign_code_time:
                mPresenter.getVerifyCode();
                break;
            case R.id.iv_pwd_eye:
                mPresenter.setShowPwd();
               break;
        }

    }

    @Override
    public String getPhoneNumber() {
        return et_phone.getText().toString();
    }

    @Override
    public void setCodeStatus(int color, int textIds) {
        tv_sign_code_time.setTextColor(color);
    }

    @Override
    public String getUserId_2() {
        // Expects the starting Intent to carry a Bundle extra named "bundleParam"; if it is absent
        // getBundleExtra returns null and this line throws NullPointerException.
        return getIntent().getBundleExtra("bundleParam").getString("itCode");
    }

    @Override
    public String getVerifyCode() {
        return et_sign_code_content.getText().toString();
    }

    @Override
    public String getPassword() {
        return et_pwd.getText().toString();
    }

    @Override
    public void setEyeImage(int resId) {
        iv_pwd_eye.setImageResource(resId);
    }

    @Override
    public void setShowPwd(int type) {
        // Changing the input type can move the caret, so it is placed back at the end of the
        // current text.
        et_pwd.setInputType(type);
        et_pwd.setSelection(et_pwd.getText().length());
    }


    @Override
    public void setTime(String second) {
        tv_sign_code_time.setText(second);
    }

    @Override
    public void setCodeEnable(boolean enable) {
        // While disabled, the code view's click listener does not fire, so getVerifyCode cannot be
        // requested again until the presenter re-enables it.
        tv_sign_code_time.setEnabled(enable);
    }

    @Override
    public void jumpLoginActivity() {
        jumpActivity(LoginNewActivity.class);
    }

}
