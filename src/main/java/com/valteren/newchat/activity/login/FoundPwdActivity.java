/*
 * Password reset screen where the user enters a phone number, a verification code and a new
 * password, and FoundPwdPresenter handles sending the code and resetting. Each edit to any of the
 * three fields asks the presenter's verify for a message and enables submit only when that message
 * is null or empty. Edits to the phone field also restyle the code button by whether the number
 * passes StringUtils.isMobile, and leaving that field with an invalid number shows a failure
 * message. The countdown text and the code button's enabled state come back from the presenter
 * through setTime and setCodeEnable.
 */
package com.valteren.newchat.activity.login;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.FoundPwdPresenter;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.IFoundPwdView;
import com.valteren.newchat.widget.ClearEditText;

/**
 * Description: 找回密码
 */
public class FoundPwdActivity extends BaseActivity<IFoundPwdView, FoundPwdPresenter> implements IFoundPwdView, View.OnClickListener {

    private ClearEditText et_username;
    private ClearEditText et_pwd;
    private ClearEditText et_code;
    private Button btn_submit;
    private TextView tv_sign_code_time;

    @Override
    protected FoundPwdPresenter initPresenter() {
        return new FoundPwdPresenter( mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_found_pwd;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        et_username = findViewById(R.id.et_username);
        et_code = findViewById(R.id.et_code);
        et_pwd = findViewById(R.id.et_pwd);
        tv_sign_code_time = findViewById(R.id.tv_sign_code_time);
        btn_submit = findViewById(R.id.btn_submit);
     }

    @Override
    public void initListeners() {
        tv_sign_code_time.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The check runs only when focus leaves the field, so a partly typed number is not
                // reported while the user is typing.
                if (!hasFocus && !StringUtils.isMobile(et_username.getText().toString())) {
                    showFailing(getString(R.string.text_input_sure_phone_number));
                }
            }
        });
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // verify's result is treated as an error message: TextUtils.isEmpty is true for
                // both null and "", and only then is submit enabled, so any non-empty text keeps
                // it disabled.
                setSubmiteEnable(TextUtils.isEmpty(mPresenter.verify()));
                // Style the code button by whether the phone number is valid
                if (StringUtils.isMobile(getUserName())) {
                    // Valid numbers get white text on the prepared background; invalid ones get
                    // the tips color on the normal background. Only the look changes here, not the
                    // enabled state, so clicks still reach authCode.
                    setCodeStatus(mContext.getResources().getColor(R.color.white));
                    setCodeBackdrawable(mContext.getResources().getDrawable(R.drawable.btn_login_prepar_shape));
                } else {
                    setCodeStatus(mContext.getResources().getColor(R.color.privacy_argeement_tips));
                    setCodeBackdrawable(mContext.getResources().getDrawable(R.drawable.btn_login_normal_shape));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rerunning verify on each field's edits keeps the submit state current whichever
                // field changes last.
                setSubmiteEnable(TextUtils.isEmpty(mPresenter.verify()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSubmiteEnable(TextUtils.isEmpty(mPresenter.verify()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getUserName() {
        return et_username.getText().toString();
    }

    @Override
    public String getPassword() {
        return et_pwd.getText().toString();
    }

    @Override
    public String getAuthCode() {
        return et_code.getText().toString();
    }

    @Override
    public void setSubmiteEnable(boolean enable) {
        // Enabled state, background and text color change together, so the button's look matches
        // whether it accepts clicks: enabled uses the prepared shape with white text, disabled the
        // normal shape with c_bbbbbb.
        btn_submit.setEnabled(enable);
        btn_submit.setBackgroundResource(enable ? R.drawable.btn_login_prepar_shape : R.drawable.btn_login_normal_shape);
        btn_submit.setTextColor(getResources().getColor(enable ? R.color.white : R.color.c_bbbbbb));
    }

    @Override
    public void setTime(String second) {
        tv_sign_code_time.setText(second);
    }

    @Override
    public void setCodeStatus(int color) {
        tv_sign_code_time.setTextColor(color);
    }

    @Override
    public void setCodeEnable(boolean enable) {
        // While disabled, the code view's click listener does not fire, so authCode cannot be
        // requested again until the presenter re-enables it.
        tv_sign_code_time.setEnabled(enable);
    }

    @Override
    public void setCodeBackdrawable(Drawable drawable) {
        tv_sign_code_time.setBackground(drawable);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both actions are left to the presenter; submit only receives clicks after
        // setSubmiteEnable(true).
        switch (v.getId()) {
            case R.id.tv_sign_code_time:
                mPresenter.authCode();
                break;
            case R.id.btn_submit:
                mPresenter.resetPwd();
                break;
        }
    }
}
