/*
 * Collects a phone number and a verification code, with a label for requesting the code and a
 * submit button. Each edit of either field asks mPresenter.verify() for an error message, and
 * submit is enabled only when that message is empty. The view exposes setTime, setCodeStatus and
 * setCodeEnable so the presenter can update the code label's text, colour and clickability.
 * getUserName and getAuthCode return the raw field text for the presenter.
 */
package com.valteren.newchat.activity.mine.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.SecurityVerityPresenter;
import com.valteren.newchat.view.ISecurityVerityView;
import com.valteren.newchat.widget.ClearEditText;

/**
 * 验证手机号获取验证码页面
 */
public class SecurityVerityActivity extends BaseActivity<ISecurityVerityView,SecurityVerityPresenter>
    implements ISecurityVerityView,View.OnClickListener{

    private ClearEditText et_username;
    private ClearEditText et_code;

    private TextView tv_sign_code_time;
    private Button btn_submit;

    @Override
    protected SecurityVerityPresenter initPresenter() {
        return new SecurityVerityPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_security_verity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {

        et_username = (ClearEditText)findViewById(R.id.et_username);
        et_code = (ClearEditText)findViewById(R.id.et_code);

        tv_sign_code_time = (TextView)findViewById(R.id.tv_sign_code_time);
        btn_submit = (Button)findViewById(R.id.btn_submit);
    }

    @Override
    public void initListeners() {
        tv_sign_code_time.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or null result from verify() enables the button, and any message
                // disables it. setSubmiteEnable switches the background image with the same flag.
                setSubmiteEnable(TextUtils.isEmpty(mPresenter.verify()));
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
                // Editing the code also re-checks both fields through verify(), so the button
                // state reflects the current contents of both after any edit.
                setSubmiteEnable(TextUtils.isEmpty(mPresenter.verify()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getUserName() {
        // Returns the field text without trimming, so surrounding spaces reach the presenter
        // unchanged.
        return et_username.getText().toString();
    }

    @Override
    public String getAuthCode() {
        return et_code.getText().toString();
    }

    @Override
    public void setSubmiteEnable(boolean enable) {
        btn_submit.setEnabled(enable);
        // The background switches between the green and grey-named images so the button's look
        // matches its enabled state.
        btn_submit.setBackgroundResource(enable?R.mipmap.icon_sublime_green:R.mipmap.icon_sublime_hui);
    }

    @Override
    public void setTime(String time) {
        tv_sign_code_time.setText(time);
    }

    @Override
    public void setCodeStatus(int color) {
        // color goes straight to setTextColor, so it must be a colour value, not a resource id.
        tv_sign_code_time.setTextColor(color);
    }

    @Override
    public void setCodeEnable(boolean enabled) {
        // A disabled label does not dispatch clicks, so onClick is not reached for it until it is
        // enabled again.
        tv_sign_code_time.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sign_code_time:

                break;
            case R.id.btn_submit:
                break;
        }
    }
}
