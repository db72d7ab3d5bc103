/*
 * Drives the new-student activation screen through the two stages held in isNewStudent. submit
 * validates the current stage with verify, sends that stage's request, and one shared listener
 * picks the next step. In stage one, success swaps the visible fields to the bind stage; in stage
 * two, it stops the SMS countdown and signs in. authCode sends an SMS code under a stored rate
 * limit and starts the countdown, whose ticks this presenter receives as its listener and turns
 * into button text. Sign-in stores the token and the decoded user info before opening the home
 * screen.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.bean.LoginTokenBean;
import com.valteren.newchat.bean.NewStudentBindPhoneBean;
import com.valteren.newchat.bean.UserInfoNewBean;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.INewStudentModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.LoginNewModelImpl;
import com.valteren.newchat.model.impl.NewStudentImpl;
import com.valteren.newchat.tool.CountDown;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.INewStudentView;

/**
 * New-student activation in two stages: the student number and the last six digits of the ID
 * card are checked first, then a phone (with SMS code) and a password are bound to the account and
 * the student is signed in with them.
 */
public class NewStudentPresenter extends BasePresenterImpl<INewStudentView> implements CountDown.CountDownListener {

    private INewStudentModel newStudentModel;
    private ILoginNewModel loginNewModel;
    /**
     * One countdown per presenter; the constructor registers this presenter for its ticks and
     * finish.
     */
    private CountDown countDown = new CountDown();
    /**
     * True in the second stage, after the student number was accepted.
     */
    private boolean isNewStudent = false;

    public NewStudentPresenter(Context context) {
        super(context);
        newStudentModel = new NewStudentImpl(getContext());
        loginNewModel = new LoginNewModelImpl(getContext());
        countDown.setDownListener(this);
    }

    public boolean isNewStudent() {
        return isNewStudent;
    }

    public void setIsNewStudent(boolean isNewStudent) {
        this.isNewStudent = isNewStudent;
        // Restyles the submit button for the stage just set; an empty prompt from verify gives the
        // enabled style.
        getView().setSubmitPCss(TextUtils.isEmpty(verify()));
    }

    /**
     * Checks the fields of the current stage; empty means valid, otherwise the prompt to show.
     */
    public String verify() {
        if (!isNewStudent) {
            if (TextUtils.isEmpty(getView().getStudentNumber())) {
                return getString(R.string.text_input_student_number);
            }
            // Only the length is checked: exactly six characters.
            if (getView().getPersonLastSixNumber().length() != 6) {
                return getString(R.string.text_input_last_six);
            }
            return "";
        }
        if (!StringUtils.isMobile(getView().getPhoneNumber())) {
            return getString(R.string.text_input_sure_phone_number);
        }
        // At least four characters; 1234 passes, 123 does not.
        if (getView().getValiteCode().length() < 4) {
            return getString(R.string.text_please_input_sure_auth_code);
        }
        if (!StringUtils.isValidPwd(getView().getPassword())) {
            return getString(R.string.text_pwd_format_err);
        }
        return "";
    }

    public void submit() {
        String prompt = verify();
        if (!TextUtils.isEmpty(prompt)) {
            getView().showFailing(prompt);
            return;
        }
        getView().showLoading();
        OnResponseListener<NewStudentBindPhoneBean> listener = new OnResponseListener<NewStudentBindPhoneBean>() {
            @Override
            public void onSuccess(NewStudentBindPhoneBean bean) {
                getView().hideLoading();
                // A delivered answer can still carry a rejection; its reason is shown and the
                // stage does not change.
                if (!bean.isSeccess()) {
                    getView().showFailing(bean.getFailReason());
                } else if (!isNewStudent) {
                    showBindStage();
                } else {
                    // Stopped first, so no more ticks update the code button after the account is
                    // bound.
                    countDown.stop();
                    login();
                }
            }

            @Override
            public void onFailed(String msg, String tag) {
                getView().hideLoading();
                getView().showFailing(msg);
            }
        };
        if (!isNewStudent) {
            newStudentModel.submitStudentNumber(getView().getStudentNumber(), getView().getPersonLastSixNumber(), listener);
        } else {
            // The bind request resends the student number and ID digits from the hidden
            // first-stage fields, so those fields must keep their values.
            newStudentModel.submitPhoneAndValite(getView().getStudentNumber(), getView().getPersonLastSixNumber(),
                    getView().getPhoneNumber(), getView().getValiteCode(), getView().getPassword(), listener);
        }
    }

    private void showBindStage() {
        // Set before the button is restyled, since verify branches on this flag; with the new
        // fields still empty, the button starts in the invalid style.
        isNewStudent = true;
        getView().showlayoutStudentCode(false);
        getView().showlayoutPersonLastSix(false);
        getView().showlayoutPhoneNumber(true);
        getView().showlayoutVerifyCode(true);
        getView().showlayoutPassword(true);
        getView().setSubmitPCss(TextUtils.isEmpty(verify()));
    }

    /**
     * Signs in with the phone and password just bound, stored as the login screen does, and opens
     * the home screen as a new student. If that fails the student signs in on the login screen.
     */
    private void login() {
        getView().showLoading();
        // The phone number and new password are sent as credentials, together with the app version
        // and the other arguments as given.
        loginNewModel.login(DeviceUtils.getVersion(getContext()), "DDE1F5ACAF194674B13167269861FB7D", getView().getPhoneNumber(),
                "password", getView().getPassword(), "", "", new OnResponseListener<LoginTokenBean>() {
                    @Override
                    public void onSuccess(LoginTokenBean bean) {
                        SharedPreferencesUtils.getInstance(getContext()).saveLoginToken(getContext(), bean);
                        // The access token's middle dot-separated segment is Base64url-decoded,
                        // and the JSON text is parsed into the stored user info.
                        byte[] payload = Base64.decode(bean.getAccess_token().split("\\.")[1], Base64.URL_SAFE);
                        SharedPreferencesUtils.getInstance(getContext()).saveUserInfo(getContext(),
                                JsonUtils.getBaseBean(new String(payload, 0, payload.length), UserInfoNewBean.class));
                        // Sign-in time in milliseconds, stored as a string.
                        SharedPreferencesUtils.getInstance(getContext()).put("login_time", System.currentTimeMillis() + "");
                        Bundle bundle = new Bundle();
                        // The home screen receives the new-student flag.
                        bundle.putBoolean("isNewStudent", true);
                        JumpActivityUtils.getInstance(getContext()).jumpActivity(HomeActivity.class, bundle);
                        ActivityUtils.finishActivity();
                    }

                    @Override
                    public void onFailed(String msg, String tag) {
                        getView().hideLoading();
                        getView().showFailing(msg);
                        getView().finishActivity();
                    }
                });
    }

    public void authCode() {
        if (!StringUtils.isMobile(getView().getPhoneNumber())) {
            getView().showFailing(getString(R.string.text_input_sure_phone_number));
        } else if (!SharedPreferencesUtils.getInstance(getContext())
                .isValidateCode(getContext(), "new_student_auth_code_time", "new_student_auth_code_num")) {
            getView().showFailing(getString(R.string.text_no_often_auth_code));
        } else {
            newStudentModel.authCode(getView().getPhoneNumber(), new OnResponseListener() {
                @Override
                public void onSuccess(Object s) {
                    countDown.start();
                    SharedPreferencesUtils.getInstance(getContext())
                            .setValidateCode(getContext(), "new_student_auth_code_time", "new_student_auth_code_num");
                    // The code button stays disabled until onFinish re-enables it.
                    getView().setCodeEnable(false);
                    getView().isCanstart(false);
                    getView().setCodeStatus(getContext().getResources().getColor(R.color.privacy_argeement_tips));
                    getView().setCodeBackdrawable(getContext().getResources().getDrawable(R.drawable.btn_login_normal_shape));
                }

                @Override
                public void onFailed(String msg, String tag) {
                    getView().showFailing(msg);
                }
            });
        }
    }

    @Override
    public void onTick(int time) {
        // Ticks can arrive after the screen is gone, so every view update is guarded.
        if (isViewAttached()) {
            // The prompt text followed by the seconds left, for example the prompt and then 59s.
            getView().setTime(String.format("%s%ds", getString(R.string.text_agen_auth_code), time));
        }
    }

    @Override
    public void onFinish() {
        if (isViewAttached()) {
            // Restores the enabled look and text that authCode changed.
            getView().setCodeStatus(getContext().getResources().getColor(R.color.white));
            getView().setCodeEnable(true);
            getView().setTime(getString(R.string.text_get_code));
            getView().isCanstart(true);
            getView().setCodeBackdrawable(getContext().getResources().getDrawable(R.drawable.btn_login_prepar_shape));
        }
    }
}
