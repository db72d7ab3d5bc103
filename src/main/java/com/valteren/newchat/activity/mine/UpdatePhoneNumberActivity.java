/*
 * Phone-number change form that leaves all logic to its presenter. Its two clicks call bindAccount
 * or getVerifyCode. The remaining view methods let the presenter read the entered number and code,
 * and restyle the code label's text, colour and enabled state. The flow ends in jumpLoginActivity,
 * which swaps this form for the login screen.
 */
package com.valteren.newchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.login.LoginNewActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.UpdatePhoneNumberPresenter;
import com.valteren.newchat.view.IUpdatePhoneNumberView;

public class UpdatePhoneNumberActivity extends BaseActivity<IUpdatePhoneNumberView, UpdatePhoneNumberPresenter> implements IUpdatePhoneNumberView, View.OnClickListener {
    private EditText et_phone_number;
    private EditText et_sign_code_content;
    /**
     * This label is both the request-code button and the place where the presenter writes its
     * text.
     */
    private TextView tv_sign_code_time;
    private Button btn_submite;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_phone_number;
    }

    @Override
    protected UpdatePhoneNumberPresenter initPresenter() {
        return new UpdatePhoneNumberPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_sign_code_content = (EditText) findViewById(R.id.et_sign_code_content);
        tv_sign_code_time = (TextView) findViewById(R.id.tv_sign_code_time);
        btn_submite = (Button) findViewById(R.id.btn_submite);
    }

    @Override
    public void initListeners() {
        btn_submite.setOnClickListener(this);
        tv_sign_code_time.setOnClickListener(this);
    }


    @Override
    public void setTime(String string) {
        // Whatever text the presenter passes replaces the label, for example a countdown string.
        tv_sign_code_time.setText(string);
    }

    @Override
    public void setCodeStatus(int color) {
        // Takes a resolved ARGB colour int, not a colour resource id, because that is what
        // setTextColor(int) expects.
        tv_sign_code_time.setTextColor(color);
    }

    @Override
    public void setCodeEnable(boolean enable) {
        // A disabled view gets no click callbacks, so turning this off also stops getVerifyCode
        // from being triggered.
        tv_sign_code_time.setEnabled(enable);
    }

    @Override
    public void jumpLoginActivity() {
        // Finishing after the jump drops this form from the back stack.
        jumpActivity(LoginNewActivity.class);
        finish();
    }

    @Override
    public String getPhoneNumber() {
        // Raw, untrimmed text; it is empty when nothing has been typed.
        return et_phone_number.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return et_sign_code_content.getText().toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submite:
                mPresenter.bindAccount();
                break;
            case R.id.tv_sign_code_time:
                mPresenter.getVerifyCode();
                break;
        }
    }

}
