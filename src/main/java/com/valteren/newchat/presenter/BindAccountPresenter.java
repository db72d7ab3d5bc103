/*
 * Backs the bind-account form: requesting a verify code, submitting phone, password and code, and
 * toggling password visibility. A CountDown owned by the presenter starts after a code is sent;
 * its ticks update the code button's label, and its finish re-enables and restyles the button.
 * Both network actions validate input first and run only after the view's runtime permission
 * request is granted, with denial showing a prompt. A successful bind stops the countdown and
 * moves to the login screen.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IAuthCodeModel;
import com.valteren.newchat.model.IBindAccountModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.AuthCodeModelImpl;
import com.valteren.newchat.model.impl.BindAccountModelImpl;
import com.valteren.newchat.tool.CountDown;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.IBindAccountView;
import com.valteren.newchat.widget.CustomDialog;

import java.util.List;

public class BindAccountPresenter extends BasePresenterImpl<IBindAccountView> implements CountDown.CountDownListener {
    private IBindAccountModel bindAccountModel;
    private IAuthCodeModel authCodeModel;
    /**
     * Whether the password is currently shown in plain text; false at start and flipped by each
     * setShowPwd call.
     */
    private boolean isShow = false;
    private CountDown countDown;

    public BindAccountPresenter(Context context) {
        super(context);
        bindAccountModel = new BindAccountModelImpl(getContext());
        authCodeModel = new AuthCodeModelImpl(getContext());
        countDown = new CountDown();
        // The presenter is the countdown's listener, so onTick and onFinish below run on its
        // schedule.
        countDown.setDownListener(this);
    }

    public void getVerifyCode(){
        // 验证手机号
        String phone = getView().getPhoneNumber();
        // An empty number gets a modal prompt dialog, while a malformed one only gets the view's
        // failure message.
        if (TextUtils.isEmpty(phone)) {
            CustomDialog.showPromptDialog(getContext(),CustomDialog.StyleEnum.prompt,R.string.text_input_phone_number,true);
            return;
        }

        if (!StringUtils.isMobile(phone)) {
            getView().showFailing(getContext().getResources().getString(R.string.text_legal_telephone));
            return;
        }

        // 获取权限
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                getView().showLoading();
                // Reads the number from the view again at grant time rather than reusing the value
                // checked above.
                authCodeModel.getVerifyCode(getView().getPhoneNumber(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().hideLoading();
                        // The countdown starts only after the server accepts the request; the
                        // button is then greyed out and disabled until onFinish.
                        countDown.start();
                        getView().setCodeStatus(getContext().getResources().getColor(R.color.privacy_argeement_tips),R.drawable.tv_round_corner_solid_while);
                        getView().setCodeEnable(false);
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().hideLoading();
                        getView().showFailing(msg);
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

                getView().showFailing(getContext().getResources().getString(R.string.text_please_permission));
            }
        });

    }


    public void bindAccount() {
        // 验证输入
        final String phone = getView().getPhoneNumber();
        final String pwd = getView().getPassword();
        final String verifyCode = getView().getVerifyCode();

        // Stops at the first failed rule, which has already shown its own message.
        if (!isVerify(phone, pwd, verifyCode)) return;

        // 获取权限
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                // Uses the values captured before the permission prompt, together with the view's
                // getUserId_2.
                bindAccountModel.bindAccount(getView().getUserId_2(), phone, pwd, verifyCode, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().hideLoading();
                        getView().showFailing(getContext().getResources().getString(R.string.text_bind_account_success));
                        // Stops the countdown so no further ticks reach the view after leaving for
                        // login.
                        countDown.stop();
                        getView().jumpLoginActivity();
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().hideLoading();
                        getView().showFailing(msg);
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

                getView().showFailing(getContext().getResources().getString(R.string.text_please_permission));
            }
        });

    }

    /**
     * Checks run in a fixed order and the first failure wins: empty phone, invalid phone, empty
     * code, empty password, password shorter than 6. E.g. a valid phone with a code filled in and
     * the password "abc12" (5 chars) fails only on the last check.
     */
    private boolean isVerify(String phone, String pwd, String verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            CustomDialog.showPromptDialog(getContext(),CustomDialog.StyleEnum.prompt,R.string.text_input_phone_number,true);
            return false;
        }

        if (!StringUtils.isMobile(phone)) {
            getView().showFailing(getContext().getResources().getString(R.string.text_legal_telephone));
            return false;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            getView().showFailing(getContext().getResources().getString(R.string.text_input_verify_code));
            return false;
        }

        if (TextUtils.isEmpty(pwd)) {
            getView().showFailing(getContext().getResources().getString(R.string.text_input_pwd));
            return false;
        }

        if (pwd.length() < 6) {
            getView().showFailing(getContext().getResources().getString(R.string.text_least_six_pwd));
            return false;
        }
        return true;
    }

    public void setShowPwd() {
        // When hidden (isShow false), switches to the visible-password input type and the open-eye
        // icon; otherwise goes back to the masked text type and the closed-eye icon.
        if (!isShow) {
            getView().setEyeImage(R.mipmap.eye);
            getView().setShowPwd(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            getView().setEyeImage(R.mipmap.eye_close);
            getView().setShowPwd(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        isShow = !isShow;
    }

    @Override
    public void onTick(int time) {
        // The label is the remaining count followed by a string resource, e.g. 42 becomes "42"
        // plus that suffix.
        getView().setTime(String.format("%d%s", time, getContext().getResources().getString(R.string.text_agen_auth_code)));
    }

    @Override
    public void onFinish() {
        // Restores the active colour and border, re-enables the button and sets the retry label.
        getView().setCodeStatus(getContext().getResources().getColor(R.color.c_5bb287),R.drawable.tv_border_blue_dark);
        getView().setCodeEnable(true);
        getView().setTime(getContext().getResources().getString(R.string.text_try_agen_code));
    }
}
