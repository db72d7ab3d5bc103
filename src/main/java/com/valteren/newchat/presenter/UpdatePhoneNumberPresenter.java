/*
 * Changes the phone number bound to the current account in two steps. getVerifyCode checks the
 * number, asks the view for runtime permission, requests a code and starts a countdown that
 * disables the code button. bindAccount checks number and code, then binds them to the stored
 * "itcode" user; on success it clears all shared preferences and sends the user to login. The
 * presenter is the countdown's listener, so onTick and onFinish drive the button text, colour and
 * enabled state.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IAuthCodeModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.AuthCodeModelImpl;
import com.valteren.newchat.model.impl.BindAccountModelImpl;
import com.valteren.newchat.tool.CountDown;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.IUpdatePhoneNumberView;
import com.valteren.newchat.widget.CustomDialog;

import java.util.List;

public class UpdatePhoneNumberPresenter extends BasePresenterImpl<IUpdatePhoneNumberView> implements CountDown.CountDownListener {

    private IAuthCodeModel authCodeModel;
    private CountDown countDown;
    private BindAccountModelImpl bindAccountModel;

    public UpdatePhoneNumberPresenter(Context context) {
        super(context);
        bindAccountModel = new BindAccountModelImpl(getContext());
        authCodeModel = new AuthCodeModelImpl(getContext());
        countDown = new CountDown();
        // Registers this presenter for tick and finish callbacks before any countdown can start.
        countDown.setDownListener(this);
    }

    public void getVerifyCode() {
        String phone = getView().getPhoneNumber();
        // An empty number gets a prompt dialog, while a badly formed number gets the view's
        // failure message.
        if (TextUtils.isEmpty(phone)) {
            CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_input_phone_number, true);
            return;
        }

        if (!StringUtils.isMobile(phone)) {
            getView().showFailing(getContext().getResources().getString(R.string.text_legal_telephone));
            return;
        }

        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                getView().showLoading();
                // The number is read from the view again here, when the permission is granted, not
                // at the time it was checked.
                authCodeModel.getVerifyCode(getView().getPhoneNumber(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().hideLoading();
                        // The countdown starts only after the server accepts the request; the
                        // button stays disabled until onFinish re-enables it.
                        countDown.start();
                        getView().setCodeStatus(getContext().getResources().getColor(R.color.privacy_argeement_tips));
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

            }
        });
    }

    public void bindAccount() {
        String phone = getView().getPhoneNumber();
        String verifyCode = getView().getVerifyCode();

        if (!isVerify(phone, verifyCode)) {
            return;
        }

        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                // Passes the stored "itcode" value as the account, the new phone, an empty third
                // argument and the code.
                bindAccountModel.bindAccount(Constants.getUserInfo("itcode",getContext())
                ,phone,"",verifyCode, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().hideLoading();
                        getView().showFailing(getContext().getResources().getString(R.string.text_bind_account_success));
                        // Stops the countdown before leaving so no further ticks reach the view.
                        countDown.stop();
                        // The whole preferences store is cleared, not just the phone, so login
                        // starts from empty saved state.
                        SharedPreferencesUtils.getInstance(getContext()).clear();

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

            }
        });



    }

    /**
     * Checks run in a fixed order (empty phone, phone format, empty code) and only the first
     * failure is reported before returning false.
     */
    private boolean isVerify(String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            CustomDialog.showPromptDialog(getContext(), CustomDialog.StyleEnum.prompt, R.string.text_input_phone_number, true);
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

        return true;
    }

    @Override
    public void onTick(int millisUntilFinished) {
        // Prints the count received, followed by the resend text resource, e.g. 42 plus that text.
        getView().setTime(String.format("%d%s", millisUntilFinished, getContext().getResources().getString(R.string.text_agen_auth_code)));
    }

    @Override
    public void onFinish() {
        // Restores the normal colour, sets the retry text and enables the button so a new code can
        // be requested.
        getView().setCodeStatus(getContext().getResources().getColor(R.color.c_5bb287));
        getView().setTime(getContext().getResources().getString(R.string.text_try_agen_code));
        getView().setCodeEnable(true);
    }
}
