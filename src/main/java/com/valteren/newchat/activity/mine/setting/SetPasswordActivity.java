/*
 * Shows a password field and a submit button, and keeps the button enabled only while the
 * presenter's verify() returns an empty result. Each text change calls verify() and feeds the
 * outcome to setSubmiteEnable, which switches both the enabled flag and the background. A click on
 * submit hands control to the presenter's changePassword(). The activity exposes the typed text
 * through getPassword() and closes itself through finishActivity(). initListeners dereferences the
 * two view fields that initSubViews assigns, so it relies on initSubViews having run first.
 */
package com.valteren.newchat.activity.mine.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.SetPasswordPresenter;
import com.valteren.newchat.view.ISetPasswordView;
import com.valteren.newchat.widget.ClearEditText;

public class SetPasswordActivity extends BaseActivity<ISetPasswordView, SetPasswordPresenter> implements ISetPasswordView, View.OnClickListener {

    private ClearEditText et_pwd;
    private Button btn_submit;

    @Override
    protected SetPasswordPresenter initPresenter() {
        return new SetPasswordPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        et_pwd = findViewById(R.id.et_pwd);
        btn_submit = findViewById(R.id.btn_submit);
    }

    @Override
    public void initListeners() {
        btn_submit.setOnClickListener(this);
        // Until the first edit, nothing in this class sets the button state, so it keeps whatever
        // the layout gives it.
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty is true for both null and "", so either counts as valid; any
                // non-empty verify() result, such as a message, disables the button.
                setSubmiteEnable(TextUtils.isEmpty(mPresenter.verify()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getPassword() {
        // An empty field yields "", not null.
        return et_pwd.getText().toString();
    }

    @Override
    public void setSubmiteEnable(boolean enable) {
        btn_submit.setEnabled(enable);
        // The background is icon_sublime_green when enabled and icon_sublime_hui otherwise, so the
        // look always matches the enabled flag.
        btn_submit.setBackgroundResource(enable?R.mipmap.icon_sublime_green:R.mipmap.icon_sublime_hui);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // No check happens here; the button's disabled state is what stops taps on invalid
                // input.
                mPresenter.changePassword();
                break;
        }
    }
}
