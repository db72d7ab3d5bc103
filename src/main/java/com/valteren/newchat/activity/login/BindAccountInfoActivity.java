/*
 * Gathers a student code, an ID code and the enterprise label as the first step of binding, and on
 * Next lets BindAccountInfoPresenter read them through the getters. The presenter answers through
 * jumpBindAccountActivity with the bundle for the next screen. The loading, failure and permission
 * hooks each forward to a BaseActivity helper.
 */
package com.valteren.newchat.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.presenter.BindAccountInfoPresenter;
import com.valteren.newchat.view.IBindAccountInfoView;

/**
 * Description: 绑定教务系统
 */
public class BindAccountInfoActivity extends BaseActivity<IBindAccountInfoView, BindAccountInfoPresenter> implements IBindAccountInfoView, View.OnClickListener {

    private EditText et_student_code;
    private EditText et_id_code;
    private TextView tv_enterprise;
    private Button btn_next;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_account_info;
    }

    @Override
    protected BindAccountInfoPresenter initPresenter() {
        return new BindAccountInfoPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        et_student_code = findViewById(R.id.et_student_code);
        et_id_code = findViewById(R.id.et_id_code);
        tv_enterprise = findViewById(R.id.tv_enterprise);
        btn_next = findViewById(R.id.btn_next);
    }

    @Override
    public void initListeners() {
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The click only triggers the presenter; validation and the jump back through
                // jumpBindAccountActivity are left to it.
                mPresenter.jumpBindAccountActivity();
                break;

        }
    }

    @Override
    public void jumpBindAccountActivity(Bundle bundle) {
        // Passes the presenter's bundle to BindAccountActivity through the base class helper.
        jumpActivity(BindAccountActivity.class, bundle);
    }

    @Override
    public String getEnterprise() {
        // The enterprise comes from a TextView rather than an editable field, so it returns
        // whatever text was set on that view.
        return tv_enterprise.getText().toString();
    }

    @Override
    public String getStudentCode() {
        return et_student_code.getText().toString();
    }

    @Override
    public String getIdCode() {
        return et_id_code.getText().toString();
    }

    @Override
    public void showLoading() {
        startLoadingAnim();
    }

    @Override
    public void hideLoading() {
        stopLoadingAnim();
    }

    @Override
    public void showFailing(String reason) {
        showToast(reason);
    }

    @Override
    public void requestRunPermisssion(IPermissionListener listener) {
        // Hands the listener to the base activity's permission request.
        requestPermisssion(listener);
    }

}
