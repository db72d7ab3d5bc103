/*
 * Runs a login screen with two modes, verification code and password, as the view half of a
 * presenter pair. initSubViews binds every widget and then calls mPresenter.init(). initListeners
 * wires clicks, focus and text watchers. Each edit to the four inputs, and each toggle of the
 * agreement checkbox, asks the presenter's loginVerify(), and an empty answer enables the login
 * button. The presenter calls back through the ILoginNewView methods to read input, switch mode
 * sections, set the code button's text and look, and show a picture code, while the isCanstart
 * flag it sets decides whether phone-number edits may restyle that code button.
 */
package com.valteren.newchat.activity.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.LoginNewPresenter;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.ILoginNewView;
import com.valteren.newchat.widget.ClearEditText;

public class LoginNewActivity extends BaseActivity<ILoginNewView, LoginNewPresenter> implements ILoginNewView, View.OnClickListener {
    private ClearEditText et_username;
    private ClearEditText et_pwd;
    private Button btn_login;
    private ClearEditText et_code;
    private TextView tv_newstudent;
    private TextView tv_policy;
    private LinearLayout ll_auth_code;
    private LinearLayout ll_pawd;
    private RelativeLayout ll_pwd;
    private TextView tv_auth_code;
    private TextView tv_pwd;
    private TextView tv_reset;
    private TextView tv_sign_code_time;
    /**
     * 默认是验证码登录方式
     */
    private int index = 0;
    private ImageView iv_eye;
    private View iv_valite_line;
    private View iv_paw_line;
    /**
     * While false, the username watcher leaves the code button's enabled state, text color and
     * background untouched; only the presenter changes it, through isCanstart(boolean).
     */
    private boolean isCanstart = true;
    private RelativeLayout rl_content;
    private CheckBox cb_agree;
    private TextView tv_xieyi;
    private LinearLayout ll_code;
    private View view;
    private ImageView iv_sign_code;
    private EditText et_sing_code;
    private LinearLayout ll_verify_code;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected LoginNewPresenter initPresenter() {
        return new LoginNewPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        ll_pwd = findViewById(R.id.ll_pwd);
        rl_content = findViewById(R.id.rl_content);
        ll_auth_code = findViewById(R.id.ll_auth_code);
        ll_auth_code = findViewById(R.id.ll_auth_code);
        ll_pawd = findViewById(R.id.ll_pawd);
        ll_verify_code = findViewById(R.id.ll_verify_code);
        et_username = findViewById(R.id.et_username);
        et_pwd = findViewById(R.id.et_pwd);
        et_code = findViewById(R.id.et_code);
        tv_auth_code = findViewById(R.id.tv_auth_code);
        tv_pwd = findViewById(R.id.tv_pwd);
        tv_reset = findViewById(R.id.tv_reset);
        tv_sign_code_time = findViewById(R.id.tv_sign_code_time);
        tv_policy = findViewById(R.id.tv_policy);
        tv_newstudent = findViewById(R.id.tv_newstudent);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        cb_agree = findViewById(R.id.cb_agree);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        iv_eye = findViewById(R.id.iv_eye);
        iv_valite_line = findViewById(R.id.iv_valite_line);
        iv_paw_line = findViewById(R.id.iv_paw_line);
        cb_agree = findViewById(R.id.cb_agree);
        btn_login = findViewById(R.id.btn_login);
        ll_code = findViewById(R.id.ll_code);
        view = findViewById(R.id.view);
        iv_sign_code = findViewById(R.id.iv_sign_code);
        et_sing_code = findViewById(R.id.et_sing_code);
        // Called after every lookup above, so any view method the presenter invokes during init
        // finds its widget field already assigned.
        mPresenter.init();

    }

    @Override
    public void initListeners() {
        ll_auth_code.setOnClickListener(this);
        ll_pawd.setOnClickListener(this);
        iv_eye.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_sign_code_time.setOnClickListener(this);
        tv_newstudent.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
        iv_sign_code.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The check runs only when the field loses focus, so the warning never appears
                // while the user is still typing.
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
                // loginVerify returns a message string; TextUtils.isEmpty treats both null and
                // length 0 as empty, and either one means the inputs pass and the button is
                // enabled.
                setLoginEnable(TextUtils.isEmpty(mPresenter.loginVerify()));
                // The code button follows the phone number only while isCanstart is true: a valid
                // number enables it with the active style, anything else disables it and greys it
                // out.
                if (isCanstart) {
                    if (StringUtils.isMobile(getUserName())) {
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
        // Same recheck as the username watcher, so the login button state follows every keystroke
        // in the code field; the password, picture-code and checkbox listeners below do the same.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginEnable(TextUtils.isEmpty(mPresenter.loginVerify()));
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
                setLoginEnable(TextUtils.isEmpty(mPresenter.loginVerify()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_sing_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginEnable(TextUtils.isEmpty(mPresenter.loginVerify()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLoginEnable(TextUtils.isEmpty(mPresenter.loginVerify()));

            }
        });
        // The text has 31 chars: span 15 to 23 covers the space, the line break and the bracketed
        // user-agreement title (ends at index 22), and span 24 to 30 covers the bracketed privacy
        // title (24 to 29), so both length guards in getSpanning pass.
        tv_xieyi.setText(getSpanning("登录注册即表示同意示例掌上学堂 \n《用户协议》和《隐私政策》 ", 15, 23, 24,
                30, tv_xieyi));

    }

    @Override
    public void setEyeImage(int id) {
        iv_eye.setImageResource(id);
    }

    @Override
    public void setShowPwd(int isvisable) {
        // The int is an input-type value chosen by the presenter; setSelection then puts the
        // cursor after the last character so typing continues at the end.
        et_pwd.setInputType(isvisable);
        et_pwd.setSelection(et_pwd.getText().length());
    }

    @Override
    public void setShowResetPwd(boolean t) {
        // The boolean is turned into a visibility constant by ViewUtils.getVisible.
        tv_reset.setVisibility(ViewUtils.getVisible(t));
    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public String getUserName() {
        // Returns the raw text, which may be empty; the presenter does its own validation.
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
    public boolean getAgreedXieyi() {
        // Returns false when the checkbox is not bound, so the agreement counts as not given.
        return cb_agree != null ? cb_agree.isChecked() : false;
    }

    @Override
    public void setLoginEnable(boolean t) {
        // Enabled state, background and text color change together so a disabled button also looks
        // inactive.
        btn_login.setEnabled(t);
        btn_login.setBackgroundResource(t ?
                R.drawable.btn_login_prepar_shape :
                R.drawable.btn_login_normal_shape);
        btn_login.setTextColor(getResources().getColor(t ? R.color.white : R.color.c_bbbbbb));
    }

    @Override
    public void setLlCodeVisible(boolean t) {
        // Toggles ll_verify_code; ll_code, the picture-code row, is shown separately by
        // setCodeImage.
        ll_verify_code.setVisibility(ViewUtils.getVisible(t));
    }

    @Override
    public void setLoginTypeTvColor(boolean t) {
        // true highlights the password tab label and shows its underline view; false does the same
        // for the code tab and hides the password underline.
        if (t) {
            tv_pwd.setTextColor(getResources().getColor(R.color.c_ff5cdaa8));
            tv_auth_code.setTextColor(getResources().getColor(R.color.c_ff666666));
            iv_valite_line.setVisibility(View.INVISIBLE);
            iv_paw_line.setVisibility(View.VISIBLE);
        } else {
            tv_auth_code.setTextColor(getResources().getColor(R.color.c_ff5cdaa8));
            tv_pwd.setTextColor(getResources().getColor(R.color.c_ff666666));
            iv_valite_line.setVisibility(View.VISIBLE);
            iv_paw_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLlPwdVisible(boolean t) {
        ll_pwd.setVisibility(ViewUtils.getVisible(t));
    }

    @Override
    public void setTime(String s) {
        // Sets the label of the code button, which the presenter uses for its own text.
        tv_sign_code_time.setText(s);
    }

    @Override
    public void isCanstart(boolean t) {
        isCanstart = t;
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
    public void setCodeEnable(boolean t) {
        tv_sign_code_time.setEnabled(t);
    }

    @Override
    public void onClick(View v) {
        // Each clickable id maps to one action; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                mPresenter.login();
                break;
            case R.id.iv_eye:
                mPresenter.setShowPwd();
                break;
            case R.id.ll_auth_code:
                // The presenter is told the mode on every click; index then records 0 for the code
                // tab, and a repeat click returns before reassigning it.
                mPresenter.setLoginModel(false);
                if (index == 0) {
                    return;
                }
                index = 0;
                break;
            case R.id.ll_pawd:
                // Mirror of the code-tab case: password mode is reported first, and index becomes
                // 1 unless it already is.
                mPresenter.setLoginModel(true);
                if (index == 1) {
                    return;
                }
                index = 1;
                break;
            case R.id.tv_reset:
                JumpActivityUtils.getInstance(mContext).jumpFoundPwdActivity();
                break;
            case R.id.tv_sign_code_time:
                // Asks the presenter to request a code; the button itself is enabled or disabled
                // by the username watcher and setCodeEnable.
                mPresenter.authCode();
                break;

            case R.id.tv_newstudent:
                JumpActivityUtils.getInstance(mContext).jumpActivity(NewStudentActivity.class);
                break;
            case R.id.tv_policy:
                JumpActivityUtils.getInstance(mContext).jumpWebViewActivity("https://api.school.example/privacy.html",
                        getResources().getString(R.string.text_policy));
                break;
            case R.id.iv_sign_code:
                // Tapping the picture asks the presenter for a new one, which comes back through
                // setCodeImage.
                mPresenter.getPhoneCode();
                break;
            case R.id.rl_content:
                // Tapping the background hides the soft keyboard; the service lookup is
                // null-checked before use.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(rl_content.getWindowToken(), 0); //强制隐藏键盘
                }
                break;
            default:
                break;

        }
    }

    private void startAnim(int start, int end) {
        // Horizontal move from start to end on the x axis with no vertical shift, lasting 200 ms
        // and kept at its end position by setFillAfter.
        TranslateAnimation animation = new TranslateAnimation(start, end, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
    }

    /**
     * 解压zip到指定路径
     */
    private void unzip() {
        // Archive and target both sit under the directory from FileUtils.getDiskWebsDir:
        // dir/TR.zip is extracted into dir/web/, and unZipFile takes the output path first and the
        // zip path second.
        String web_path = FileUtils.getDiskWebsDir(mContext);
        String fileString = web_path + "/TR.zip";
        String outPathString = web_path + "/web/";
        FileUtils.unZipFile(outPathString, fileString);
    }

    @Override
    public void setCodeImage(Bitmap bitmap) {
        // A null bitmap changes nothing, so the picture-code row and its divider keep their
        // earlier visibility.
        if (bitmap != null) {
            ll_code.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            iv_sign_code.setImageBitmap(bitmap);
        }

    }

    @Override
    public String getPhoneCode() {
        // Reads the picture-code field, which is separate from the verification code returned by
        // getAuthCode.
        return et_sing_code.getText().toString();
    }

    /**
     * 设置超链接
     *
     */
    private SpannableString getSpanning(final String content, final int firstbegin, final int firstend, final int secodnbegin, final int secondend,
                                        final TextView rootview) {

        // Each span is added only if the text is at least as long as its end index, so a shorter
        // string just lacks that link instead of setSpan throwing IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(content);
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans and
        // neither link would respond.
        rootview.setMovementMethod(LinkMovementMethod.getInstance());//设置触摸事件
        if (content != null && content.length() >= firstend) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Making the highlight transparent on tap stops a colored selection box from
                    // staying behind the tapped link.
                    rootview.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    JumpActivityUtils.getInstance(mContext).jumpWebViewActivity("https://api.school.example/userAgreement.html",
                            getResources().getString(R.string.text_user_agement));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Called for every draw of the span: underline removed, text tinted with the
                    // link color, overriding the TextView's defaults.
                    ds.setUnderlineText(false);//设置超链超链接没有下划线
                    ds.setColor(mContext.getResources().getColor(R.color.c_6cd2ab));
                }
            };
            spannableString.setSpan(clickableSpan, firstbegin, firstend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置属性
        }
        // The second link uses the same guard and styling but opens the privacy page, the same
        // page and title as the tv_policy click.
        if (content != null && content.length() >= secondend) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    rootview.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

                    JumpActivityUtils.getInstance(mContext).jumpWebViewActivity("https://api.school.example/privacy.html", getResources().getString(R.string.text_policy));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mContext.getResources().getColor(R.color.c_6cd2ab));

                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link, though
            // this string is only displayed.
            spannableString.setSpan(clickableSpan, secodnbegin, secondend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The caller assigns the result with setText; the movement method is already set on the
        // TextView passed in.
        return spannableString;

    }
}
