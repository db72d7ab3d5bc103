/*
 * Runs a two-stage form. The first stage shows the student-code and last-six fields; the second
 * shows phone number, verification code and password. NewStudentPresenter holds which stage is
 * active through isNewStudent(). Every field's TextWatcher asks the presenter's verify() after
 * each edit and enables submit only when the result is null or empty, so validation stays in the
 * presenter while the activity only reads fields and toggles views. The presenter drives the code
 * button through setTime, setCodeStatus, setCodeBackdrawable, setCodeEnable and isCanstart. The
 * top-bar back button and the hardware back key both return from the second stage to the first
 * instead of closing.
 */
package com.valteren.newchat.activity.login;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.NewStudentPresenter;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.INewStudentView;
import com.valteren.newchat.widget.TopBarView;

public class NewStudentActivity extends BaseActivity<INewStudentView, NewStudentPresenter> implements INewStudentView, View.OnClickListener {
    private LinearLayout ll_verify_code, ll_phoneNumber, ll_student_code;
    private RelativeLayout rl_person_lastsix, rl_pwd;
    private Button btn_submit;
    private EditText et_username, et_person_lastsix, et_student_code, et_pwd, et_code;//验证码和密码
    /**
     * view_about_verify follows the verify-code row's visibility, so the two appear and disappear
     * together.
     */
    private View view_about_verify;
    private TopBarView tb_title;
    private TextView tv_sign_code_time;

    private boolean isCanstart = true;//验证码是否能点击激活

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_student;
    }

    @Override
    public void initData() {
        ll_verify_code = findViewById(R.id.ll_verify_code);
        ll_phoneNumber = findViewById(R.id.ll_phoneNumber);
        ll_student_code = findViewById(R.id.ll_student_code);
        rl_person_lastsix = findViewById(R.id.rl_person_lastsix);
        rl_pwd = findViewById(R.id.rl_pwd);
        btn_submit = findViewById(R.id.btn_submit);
        et_username = findViewById(R.id.et_username);
        et_person_lastsix = findViewById(R.id.et_person_lastsix);
        et_student_code = findViewById(R.id.et_student_code);
        et_pwd = findViewById(R.id.et_pwd);
        et_code = findViewById(R.id.et_code);
        view_about_verify = findViewById(R.id.view_about_verify);
        tb_title = findViewById(R.id.tb_title);
        tv_sign_code_time = findViewById(R.id.tv_sign_code_time);

        // Top-bar back mirrors onKeyDown. While the presenter reports the second stage, it clears
        // the flag and restores the first-stage layout: student code and last-six visible, phone,
        // code and password hidden. Only from the first stage does it finish the activity.
        // Changing one of the two without the other would make the back paths behave differently.
        tb_title.setBackListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.isNewStudent()) {
                    mPresenter.setIsNewStudent(false);
                    showlayoutStudentCode(true);
                    showlayoutPersonLastSix(true);
                    showlayoutPhoneNumber(false);
                    showlayoutVerifyCode(false);
                    showlayoutPassword(false);
                } else {
                    finish();
                }
            }
        });
        et_student_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty is true for null or "", so a non-empty message from verify()
                // greys out submit and an empty one enables it. All five watchers run this same
                // check, so an edit to any field re-evaluates the whole form.
                setSubmitPCss(TextUtils.isEmpty(mPresenter.verify()));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_person_lastsix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSubmitPCss(TextUtils.isEmpty(mPresenter.verify()));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSubmitPCss(TextUtils.isEmpty(mPresenter.verify()));

                // When the presenter has set isCanstart to false through isCanstart(boolean),
                // phone edits leave the code button untouched. Whatever text, color and enabled
                // state the presenter last applied stays in place.
                if (isCanstart) {
                    // Only a string that StringUtils.isMobile accepts enables the code button,
                    // with white text on the prepared shape. Anything else, including an empty
                    // field, disables it and applies the normal shape with the tips color.
                    if (StringUtils.isMobile(getPhoneNumber())) {
                        setCodeEnable(true);
                        setCodeStatus(mContext.getResources().getColor(R.color.white));
                        setCodeBackdrawable(mContext.getResources().getDrawable(R.drawable.btn_login_prepar_shape));
                    } else {
                        setCodeEnable(false);
                        setCodeStatus(mContext.getResources().getColor(R.color.privacy_argeement_tips));
                        setCodeBackdrawable(mContext.getResources().getDrawable(R.drawable.btn_login_normal_shape));
                    }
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
                setSubmitPCss(TextUtils.isEmpty(mPresenter.verify()));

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
                setSubmitPCss(TextUtils.isEmpty(mPresenter.verify()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initSubViews() {
        // Only submit and the code button route through onClick; back handling is wired separately
        // in initData.
        btn_submit.setOnClickListener(this);
        tv_sign_code_time.setOnClickListener(this);
    }

    @Override
    protected NewStudentPresenter initPresenter() {
        return new NewStudentPresenter(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                mPresenter.submit();
                break;
            case R.id.tv_sign_code_time:
                // authCode() can only be reached while setCodeEnable(true) is in effect, since a
                // disabled view does not fire clicks.
                mPresenter.authCode();
                break;
        }
    }

    /**
     * In the second stage the back key is consumed by returning true, so super never sees it, and
     * the first stage is shown. Otherwise default handling applies, so back closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mPresenter.isNewStudent()) {
            mPresenter.setIsNewStudent(false);
            showlayoutStudentCode(true);
            showlayoutPersonLastSix(true);
            showlayoutPhoneNumber(false);
            showlayoutVerifyCode(false);
            showlayoutPassword(false);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public String getPassword() {
        return et_pwd.getText().toString();
    }

    @Override
    public String getValiteCode() {
        return et_code.getText().toString();
    }

    @Override
    public String getPhoneNumber() {
        return et_username.getText().toString();
    }

    @Override
    public String getStudentNumber() {
        return et_student_code.getText().toString();
    }

    @Override
    public String getPersonLastSixNumber() {
        return et_person_lastsix.getText().toString();
    }

    @Override
    public void setTime(String time) {
        // Replaces the code button's label; the phone watcher never restores it, so only the
        // presenter sets this text.
        tv_sign_code_time.setText(time);
    }

    @Override
    public void setCodeStatus(int color) {
        tv_sign_code_time.setTextColor(color);
    }

    @Override
    public void setCodeBackdrawable(Drawable drawable) {
        tv_sign_code_time.setBackground(drawable);

    }

    @Override
    public void setCodeEnable(boolean isEnable) {
        tv_sign_code_time.setEnabled(isEnable);
    }

    @Override
    public void showlayoutVerifyCode(boolean isVisible) {
        // Both views take the same visibility value from ViewUtils.getVisible.
        ll_verify_code.setVisibility(ViewUtils.getVisible(isVisible));
        view_about_verify.setVisibility(ViewUtils.getVisible(isVisible));
    }

    @Override
    public void showlayoutStudentCode(boolean isVisible) {
        ll_student_code.setVisibility(ViewUtils.getVisible(isVisible));
    }

    @Override
    public void showlayoutPersonLastSix(boolean isVisible) {
        rl_person_lastsix.setVisibility(ViewUtils.getVisible(isVisible));
    }


    @Override
    public void showlayoutPhoneNumber(boolean isVisible) {
        ll_phoneNumber.setVisibility(ViewUtils.getVisible(isVisible));
    }

    @Override
    public void showlayoutPassword(boolean isVisible) {
        rl_pwd.setVisibility(ViewUtils.getVisible(isVisible));
    }

    @Override
    public void isCanstart(boolean iscan) {
        // Read only by the phone-number watcher. Setting it does not change the code button by
        // itself; the next phone edit does.
        this.isCanstart = iscan;
    }

    @Override
    public void setSubmitPCss(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
        // Enabled state, background and text color are set together. When enabled, the button gets
        // white text on the prepared shape; when disabled, it gets the c_bbbbbb color on the
        // normal shape.
        btn_submit.setBackgroundResource(isEnable ? R.drawable.btn_login_prepar_shape : R.drawable.btn_login_normal_shape);
        btn_submit.setTextColor(getResources().getColor(isEnable ? R.color.white : R.color.c_bbbbbb));
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
