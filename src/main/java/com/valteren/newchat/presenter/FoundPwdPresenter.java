/*
 * Backs the forgotten-password screen. It checks the phone number, new password and code typed
 * into the view, asks the view for runtime permission, and then calls a model to send a
 * verification code or to reset the password. A shared countdown links the two flows: a successful
 * code send starts it, and its ticks and finish relabel and re-enable the code button. A
 * successful reset stops the countdown before the screen closes. Model callbacks touch the view
 * only while it is still attached.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IFoundPwdModel;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.FoundPwdModelImpl;
import com.valteren.newchat.model.impl.LoginNewModelImpl;
import com.valteren.newchat.tool.CountDown;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.IFoundPwdView;

import java.util.List;

/**
 * describe: 找回登录密码
 */
public class FoundPwdPresenter extends BasePresenterImpl<IFoundPwdView> implements CountDown.CountDownListener {

    /**
     * model
     */
    private ILoginNewModel loginNewModel = new LoginNewModelImpl(getContext());

    /**
     * Field initialisers run after super(context) returns, so getContext() is already usable here.
     */
    private IFoundPwdModel foundPwdModel = new FoundPwdModelImpl(getContext());

    private CountDown countDown = new CountDown();

    public FoundPwdPresenter(Context context) {
        super(context);
        // Registers this presenter so the countdown reports its ticks and its finish to onTick and
        // onFinish below.
        countDown.setDownListener(this);
    }

    /**
     * 重置密码
     */
    public void resetPwd() {
        // verify returns the message of the first failed check, or an empty string, so any
        // non-empty result stops the reset before permission is asked.
        String prompt = verify();
        if (!TextUtils.isEmpty(prompt)) {
            getView().showFailing(prompt);
            return;
        }
        // The model call runs only from onGranted; on denial nothing happens and no message is
        // shown.
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                foundPwdModel.resetPwd(getView().getUserName(), getView().getPassword(), getView().getAuthCode(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // Stopped before the attachment check, so the countdown is halted even
                        // when the screen has already gone.
                        countDown.stop();
                        if (isViewAttached()) {
                            // The success text goes through showFailing, the same message path
                            // used for errors, just before the screen is finished.
                            getView().showFailing(getString(R.string.text_pwd_alter_success));
                            getView().finishActivity();
                        }
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * 验证码获取
     */
    public void authCode() {
        // Checks only that the number is present and at least 11 characters long; the full
        // mobile-format check is in verify and runs at reset time. Example: a 10-digit entry stops
        // here.
        if (TextUtils.isEmpty(getView().getUserName())) {
            getView().showFailing(getString(R.string.text_input_phone_number));
            return;
        }
        if (getView().getUserName().length() < 11) {
            getView().showFailing(getString(R.string.text_input_sure_phone_number));
            return;
        }

        // The time and count stored under these two keys decide whether another request is allowed
        // now; they are written back only after a successful send.
        if (!SharedPreferencesUtils.getInstance(getContext()).isValidateCode(getContext(), "change_password_auth_code_time", "change_password_auth_code_num")) {
            getView().showFailing(getString(R.string.text_no_often_auth_code));
            return;
        }

        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                loginNewModel.authCode(getView().getUserName(), "ResetPwd", new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // Started even if the view has detached; onTick and onFinish check
                        // attachment themselves.
                        countDown.start();
                        if (isViewAttached()) {
                            getView().setCodeStatus(getContext().getResources().getColor(R.color.privacy_argeement_tips));
                            getView().setCodeBackdrawable(getContext().getResources().getDrawable(R.drawable.btn_login_normal_shape));
                        }
                        // Recorded only after the send succeeds, so a failed request does not
                        // count toward the limit checked above.
                        SharedPreferencesUtils.getInstance(getContext()).setValidateCode(getContext(), "change_password_auth_code_time", "change_password_auth_code_num");
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        if (isViewAttached()) {
                            getView().showFailing(msg);
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    @Override
    public void onTick(int millisUntilFinished) {
        if (isViewAttached()) {
            // The retry label is followed by the tick value and an s suffix. Example: a tick value
            // of 42 shows the label followed by 42s.
            getView().setTime(String.format("%s%ds", getContext().getResources().getString(R.string.text_agen_auth_code), millisUntilFinished));
        }
    }


    @Override
    public void onFinish() {
        if (isViewAttached()) {
            // Undoes the colour and background set on a successful send, and enables the button
            // again with its original label.
            getView().setCodeStatus(getContext().getResources().getColor(R.color.white));
            getView().setCodeEnable(true);
            getView().setTime(getContext().getResources().getString(R.string.text_get_code));
            getView().setCodeBackdrawable(getContext().getResources().getDrawable(R.drawable.btn_login_prepar_shape));
        }
    }

    /**
     * 校验手机号、密码和验证码
     *
     * @return 验证信息
     */
    public String verify() {

        // Checks run in order and only the first failure's message is returned: phone, then
        // password, then code.
        if (TextUtils.isEmpty(getView().getUserName())) {
            return getString(R.string.text_input_phone_number);
        }

        // Stricter than authCode: the number must pass StringUtils.isMobile and must be exactly 11
        // characters long.
        if (!StringUtils.isMobile(getView().getUserName()) || getView().getUserName().length() != 11) {
            return getString(R.string.text_input_sure_phone_number);
        }

        if (TextUtils.isEmpty(getView().getPassword())) {
            return getString(R.string.text_input_pwd);
        }

        if (!StringUtils.isValidPwd(getView().getPassword())) {
            return getString(R.string.text_pwd_format_err);
        }

        //验证码
        if (TextUtils.isEmpty(getView().getAuthCode())) {
            return getString(R.string.text_please_input_auth_code);
        }

        // Only a minimum of 4 characters is enforced; longer codes pass.
        if (getView().getAuthCode().length() < 4) {
            return getString(R.string.text_please_input_sure_auth_code);
        }
        return "";
    }
}
