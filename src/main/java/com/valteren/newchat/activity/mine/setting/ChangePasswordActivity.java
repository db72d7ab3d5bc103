/*
 * Collects the old password and the new password, which is typed twice, and passes the change to
 * ChangePasswordPresenter when the confirm button is pressed. The presenter reads the three
 * entries through getOldPwd, getNewPwd and getTryNewPwd, and it can close the screen through
 * finishActivity. The activity itself does no checking.
 */
package com.valteren.newchat.activity.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.ChangePasswordPresenter;
import com.valteren.newchat.view.IChangePasswordView;

/**
 * 修改密码页面
 */
public class ChangePasswordActivity extends BaseActivity<IChangePasswordView,ChangePasswordPresenter>
        implements IChangePasswordView,View.OnClickListener{

    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_again_new_pwd;

    private Button btn_ensure;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected ChangePasswordPresenter initPresenter() {
        return new ChangePasswordPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        et_old_pwd = (EditText)findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText)findViewById(R.id.et_new_pwd);
        et_again_new_pwd = (EditText)findViewById(R.id.et_again_new_pwd);

        btn_ensure = (Button)findViewById(R.id.btn_ensure);
    }

    @Override
    public void initListeners() {
        btn_ensure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ensure:
                // No values are passed here; the presenter pulls the field contents through the
                // getters below.
                mPresenter.changePwd();
                break;
        }
    }

    @Override
    public String getOldPwd() {
        // Returns the raw text without trimming, so an empty field yields an empty string and
        // surrounding spaces are kept.
        return et_old_pwd.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return et_new_pwd.getText().toString();
    }

    @Override
    public String getTryNewPwd() {
        // Reads the second entry of the new password from et_again_new_pwd, kept separate from
        // getNewPwd so the two entries can be compared.
        return et_again_new_pwd.getText().toString();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
