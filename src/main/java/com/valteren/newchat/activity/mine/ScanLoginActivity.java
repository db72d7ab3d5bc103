/*
 * Confirms a login request carried by a scanned code. The login key arrives in the launch bundle,
 * and the user either dismisses the screen or confirms it. Confirming sends the key to the login
 * model. On success the error text is hidden, a toast is shown and the screen closes. On failure
 * the screen stays open with the server message shown both inline and as a toast, so the user can
 * try again or cancel.
 */
package com.valteren.newchat.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.LoginNewModelImpl;
import com.valteren.newchat.presenter.BasePresenterImpl;

public class ScanLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Token from the bundle's "key" entry. It is read once in initData and passed unchanged to
     * scanLogin, and it is null if the bundle has no such entry.
     */
    private String key;
    private ImageView iv_close;
    private TextView tv_error_msg, tv_login, tv_cancel_login;
    @Override
    protected BasePresenterImpl initPresenter() {
        // No presenter is created; qrLogin talks to the model directly.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan_login;
    }

    @Override
    public void initData() {
        key = getBundle().getString("key");
    }

    @Override
    public void initSubViews() {
        iv_close = findViewById(R.id.iv_close);
        tv_error_msg = findViewById(R.id.tv_error_msg);
        tv_login = findViewById(R.id.tv_login);
        tv_cancel_login = findViewById(R.id.tv_cancel_login);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        iv_close.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_cancel_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The close icon and the cancel button share one branch, and both just finish.
            case R.id.iv_close:
            case R.id.tv_cancel_login:
                finish();
                break;
            case R.id.tv_login:
                qrLogin();
                break;
        }
    }


    public void qrLogin() {
        // A new model is built on each tap, so every tap on the login button sends its own
        // request.
        ILoginNewModel iLoginNewModel = new LoginNewModelImpl(mContext);
        iLoginNewModel.scanLogin(key, new OnResponseListener<String>() {
            //登录成功
            @Override
            public void onSuccess(String bean) {
                // Clears any message left by an earlier failed attempt before the screen closes.
                tv_error_msg.setVisibility(View.GONE);
                showToast("登录成功");
                finish();
            }
            //登录失败
            @Override
            public void onFailed(String msg, String tag) {
                tv_error_msg.setVisibility(View.VISIBLE);
                tv_error_msg.setText(msg);
                showToast(msg);
            }
        });

    }
}
