/*
 * Drives the change-phone-number screen. authCode checks the entered number and a request limit
 * kept in shared preferences, asks the view for runtime permission, then requests a code and
 * starts a countdown. changePhoneNumber checks number and code through verify and submits them; on
 * success it shows a message and logs out. The presenter is the CountDown listener, so each tick
 * relabels the resend control and the finish restores it. logout clears stored preferences and the
 * push alias, and opens login only when the alias callback reports 0 or 6002.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.login.LoginNewActivity;
import com.valteren.newchat.interfaces.IPermissionListener;
import com.valteren.newchat.model.IChangePhoneNumberModel;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.ISettingModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.ChangePhoneNumberModelImpl;
import com.valteren.newchat.model.impl.LoginNewModelImpl;
import com.valteren.newchat.model.impl.SettingModelImpl;
import com.valteren.newchat.tool.CountDown;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.IChangePhoneNumberView;

import java.util.List;
import java.util.Set;

public class ChangePhoneNumberPresenter extends BasePresenterImpl<IChangePhoneNumberView> implements CountDown.CountDownListener {


    private ILoginNewModel loginNewModel;
    private ISettingModel settingModel;
    private IChangePhoneNumberModel phoneNumberModel;
    /**
     * Started by authCode after a code is sent and stopped in logout; its ticks arrive in onTick
     * and onFinish.
     */
    private CountDown countDown;

    public ChangePhoneNumberPresenter(Context context) {
        super(context);
        loginNewModel = new LoginNewModelImpl(getContext());
        settingModel = new SettingModelImpl(getContext());
        phoneNumberModel = new ChangePhoneNumberModelImpl(getContext());
        countDown = new CountDown();
        // Registering this presenter routes every countdown tick and the finish back to the view
        // methods below.
        countDown.setDownListener(this);
    }


    public void changePhoneNumber() {
        // verify returns an empty string when every check passes, so any non-empty result is the
        // message to show.
        String s = verify();
        if (!TextUtils.isEmpty(s)) {
            getView().showFailing(s);
            return;
        }

        // The success message goes through showFailing, the same view method used for errors,
        // before logout runs.
        phoneNumberModel.changePhoneNumber(getView().getUserName(), getView().getAuthCode(),
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        getView().showFailing(getString(R.string.text_phone_alter_success));
                        logout();
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().showFailing(msg);
                    }
                });
    }

    public void authCode() {

        // Cheaper checks run first, so an empty or short number never reaches the rate limit or
        // the permission prompt.
        if (TextUtils.isEmpty(getView().getUserName())) {
            getView().showFailing(getString(R.string.text_input_phone_number));
            return;
        }

        // Only a lower bound here: ten digits are rejected, twelve pass; verify later demands
        // exactly 11.
        if (getView().getUserName().length() < 11) {
            getView().showFailing(getString(R.string.text_input_sure_phone_number));
            return;
        }

        // isValidateCode reads the time and count stored under these two keys; false means codes
        // were requested too often.
        if (!SharedPreferencesUtils.getInstance(getContext()).isValidateCode(getContext(),
                "change_phone_auth_code_time",
                "change_phone_auth_code_num")) {
            getView().showFailing(getString(R.string.text_no_often_auth_code));
            return;
        }

        // The code request goes out only from onGranted.
        getView().requestRunPermisssion(new IPermissionListener() {
            @Override
            public void onGranted() {
                // "ChangePhone" tells the shared login model which kind of code to send.
                loginNewModel.authCode(getView().getUserName(), "ChangePhone", new OnResponseListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        // The time and count are recorded only after a successful send, so failed
                        // requests do not count toward the limit.
                        countDown.start();
                        getView().setCodeStatus(getContext().getResources().getColor(R.color.privacy_argeement_tips));

                        //设置验证码时间和次数
                        SharedPreferencesUtils.getInstance(getContext()).
                                setValidateCode(getContext(), "change_phone_auth_code_time",
                                        "change_phone_auth_code_num");
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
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
     * Checks run in order and the first failure wins: empty number, not a mobile number or not 11
     * characters, empty code, code under 4 characters. Example: a valid 11-digit number with code
     * "123" returns the sure-auth-code message.
     */
    public String verify() {
        String msg = "";
        if (TextUtils.isEmpty(getView().getUserName())) {
            return getString(R.string.text_input_phone_number);
        }
        if (!StringUtils.isMobile(getView().getUserName()) || ((getView().getUserName().length() != 11))) {
            return getString(R.string.text_input_sure_phone_number);
        }
        if (TextUtils.isEmpty(getView().getAuthCode())) {
            return getString(R.string.text_please_input_auth_code);
        }
        if (getView().getAuthCode().length() < 4) {
            return getString(R.string.text_please_input_sure_auth_code);
        }
        return msg;
    }


    private void logout() {
        SharedPreferencesUtils.getInstance(getContext()).clear();
        JPushInterface.setAlias(getContext().getApplicationContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // For any other result code the user stays on this screen with preferences already
                // cleared.
                if (i == 0 || i == 6002) {
                    countDown.stop();
                    Intent intent = new Intent(getContext(), LoginNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    JumpActivityUtils.getInstance(getContext()).jumpActivity(intent);
                    // Finishes the current activity after login has been started.
                    ActivityUtils.finishActivity();
                }
            }
        });
    }

    @Override
    public void onTick(int millisUntilFinished) {
        // The countdown can outlive the view, so ticks are dropped once it is detached.
        if (isViewAttached()) {
            // Appends the value and an "s" to the resend text; a tick of 42 shows that text
            // followed by "42s".
            getView().setTime(String.format("%s%ds", getContext().getResources().getString(R.string.text_agen_auth_code), millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        // Restores the code control's colour, re-enables it and resets its label so a new code can
        // be requested.
        if (isViewAttached()) {
            getView().setCodeStatus(getContext().getResources().getColor(R.color.c_24C789));
            getView().setCodeEnable(true);
            getView().setTime(getContext().getResources().getString(R.string.text_get_code));
        }
    }
}
