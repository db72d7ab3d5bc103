/*
 * Lets the user enter a new phone number and a verification code, request a code, and submit the
 * change. Every edit to either field asks mPresenter.verify() for an error message, and the submit
 * button is enabled only when that message is empty. Leaving the number field while
 * StringUtils.isMobile rejects its text shows a failure hint. Taps on the code label and the
 * submit button go through onClick to the presenter. The view exposes setTime, setCodeStatus and
 * setCodeEnable so the presenter can update that label.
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
import com.valteren.newchat.presenter.ChangePhoneNumberPresenter;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.IChangePhoneNumberView;
import com.valteren.newchat.widget.ClearEditText;

/**
 * 更换手机号页面
 */
public class ChangePhoneNumberActivity extends BaseActivity<IChangePhoneNumberView,ChangePhoneNumberPresenter>
        implements IChangePhoneNumberView,View.OnClickListener{

    private ClearEditText et_username;
    private ClearEditText et_code;

    private TextView tv_sign_code_time;
    private Button btn_submit;

    @Override
    protected ChangePhoneNumberPresenter initPresenter() {
        return new ChangePhoneNumberPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_phone_number;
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

        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves the field, so a half-typed number is not
                // flagged while the user is still typing.
                if (!hasFocus) {
                    if (!StringUtils.isMobile(et_username.getText().toString())) {
                        showFailing(getString(R.string.text_input_sure_phone_number));
                    }
                }
            }
        });

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // verify() returns error text. An empty or null result means the fields pass and
                // the button is enabled, and any message disables it. Running on every change
                // keeps the button in step with the latest input.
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
                // Applies the same rule as the number field, so editing either field re-evaluates
                // both through verify().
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
    public String getAuthCode() {
        return et_code.getText().toString();
    }

    @Override
    public void setSubmiteEnable(boolean enable) {
        btn_submit.setEnabled(enable);
        // The background switches between two images so the button's look follows its enabled
        // state.
        btn_submit.setBackgroundResource(enable?R.mipmap.icon_sublime_green:R.mipmap.icon_sublime_hui);
    }

    @Override
    public void setTime(String time) {
        tv_sign_code_time.setText(time);
    }

    @Override
    public void setCodeStatus(int color) {
        // color is passed straight to setTextColor, so it must be a colour value, not a resource
        // id.
        tv_sign_code_time.setTextColor(color);
    }

    @Override
    public void setCodeEnable(boolean enabled) {
        // A disabled view does not dispatch clicks, so further code requests cannot reach onClick
        // until the label is enabled again.
        tv_sign_code_time.setEnabled(enabled);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sign_code_time:
                // Asks the presenter to request a verification code.
                mPresenter.authCode();
                break;
            case R.id.btn_submit:
                // The button's enabled state was last set from verify() on the most recent edit of
                // either field.
                mPresenter.changePhoneNumber();
                break;
        }
    }
}
