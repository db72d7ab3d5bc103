/*
 * Settings menu that sends six clickable rows and buttons through one onClick switch. Some clicks
 * go through the presenter: the notification settings and the logout dialog. Others are handled
 * right here: opening account security, showing fixed toasts, and opening the privacy page in the
 * in-app web view. The presenter fills the version label once the views are bound. finishActivity
 * hands the user back to the login screen before this screen closes.
 */
package com.valteren.newchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.mine.setting.AccountSecurityActivity;
import com.valteren.newchat.activity.mine.setting.NewMsgNotifyActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.SettingPresenter;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.ISettingView;

public class SettingActivity extends BaseActivity<ISettingView, SettingPresenter> implements ISettingView, View.OnClickListener {

    private LinearLayout ll_new_message_notify;
    private LinearLayout ll_account_security;
    private LinearLayout ll_yinsi;
    private LinearLayout ll_version;
    private TextView tv_version;
    /**
     * Two buttons with near-identical ids behave differently: btn_log_out only shows an info
     * toast, while btn_logout opens the presenter's dialog.
     */
    private Button btn_log_out;
    private Button btn_logout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        ll_account_security = (LinearLayout) findViewById(R.id.ll_account_security);
        ll_new_message_notify = (LinearLayout) findViewById(R.id.ll_new_message_notify);
        ll_yinsi = findViewById(R.id.ll_yinsi);
        ll_version = (LinearLayout) findViewById(R.id.ll_version);
        tv_version = (TextView) findViewById(R.id.tv_version);
        btn_log_out = (Button) findViewById(R.id.btn_log_out);
        btn_logout = findViewById(R.id.btn_logout);
        // Asked only after tv_version is found, because the presenter replies through
        // setCurrentVersion.
        mPresenter.setCurrentVersion();
    }

    @Override
    public void initListeners() {
        ll_new_message_notify.setOnClickListener(this);
        ll_account_security.setOnClickListener(this);
        ll_yinsi.setOnClickListener(this);
        btn_log_out.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }


    @Override
    public void setCurrentVersion(String version) {
        // Concatenating with an empty literal turns a null version into the text "null" instead of
        // throwing.
        tv_version.setText("" + version);
    }

    @Override
    public void jumpNewMsgNotifyActivity() {
        jumpActivity(NewMsgNotifyActivity.class);
    }

    @Override
    public void jumpAccountSecurityActivity() {
        jumpActivity(AccountSecurityActivity.class);
    }

    @Override
    public void finishActivity() {
        // Starts the login screen first, then runs the ActivityUtils finish helper, and finally
        // closes this screen.
        JumpActivityUtils.getInstance(mContext).jumpLoginActivity();
        ActivityUtils.finishActivity();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_message_notify:                //新消息通知
                // Notification settings are routed through the presenter.
                mPresenter.jumpNewMsgNotifyActivity();
                break;
            case R.id.ll_account_security:              //账号安全
                // Account security skips the presenter and calls the view method directly.
                jumpAccountSecurityActivity();
                break;
            case R.id.btn_log_out:
                // Only a toast; no logout happens on this button.
                showToast(R.string.txt_log_out_info);
                break;
            case R.id.ll_version:                                //当前最新版本
                showToast(getResources().getString(R.string.text_current_new_version));
                break;
            case R.id.ll_yinsi:
                // Opens the privacy page in the in-app web view, titled with the text_policy
                // string.
                JumpActivityUtils.getInstance(mContext)
                        .jumpWebViewActivity("https://app.example/privacy.html",getResources().getString(R.string.text_policy));
                break;
            case R.id.btn_logout:
                // The real logout path: the presenter's dialog decides what happens next.
                mPresenter.showDialog();
                break;
        }
    }
}
