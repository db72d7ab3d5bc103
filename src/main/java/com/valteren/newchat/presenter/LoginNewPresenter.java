/*
 * Drives a login screen that signs in either by password or by SMS code, with both modes also
 * needing the code typed from a server-supplied image. The login_type field holds the mode and
 * decides which input login sends and which checks loginVerify applies. getPhoneCode fetches the
 * image and keeps its requestId, and login later sends that requestId joined to the typed code. On
 * success, login stores the token and the user info taken from it, then moves to the home screen.
 * authCode requests an SMS code under a per-device send limit and starts the CountDown, whose
 * onTick and onFinish callbacks drive the send-code button.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.LoginTokenBean;
import com.valteren.newchat.bean.UserInfoNewBean;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.LoginNewModelImpl;
import com.valteren.newchat.tool.CountDown;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.StringUtils;
import com.valteren.newchat.view.ILoginNewView;

public class LoginNewPresenter extends BasePresenterImpl<ILoginNewView> implements CountDown.CountDownListener {

    /**
     * Carries every network request this presenter makes; each result comes back through an
     * OnResponseListener callback.
     */
    private ILoginNewModel loginNewModel;
    /**
     * Empty selects password mode and VERIFICATION_CODE selects SMS-code mode; login also sends
     * this value as a request parameter.
     */
    private String login_type = "";
    /**
     * True while the password is shown as plain text; setShowPwd flips it after each use.
     */
    private boolean isShow = false;
    private final String VERIFICATION_CODE = "verification_code";


    public LoginNewPresenter(Context context) {
        super(context);
        loginNewModel = new LoginNewModelImpl(getContext());
        countDown = new CountDown();
        // Registering the presenter as listener is what routes the timer's onTick and onFinish
        // calls into this class.
        countDown.setDownListener(this);
    }



    /**
     * Needs an attached view, because setLoginModel and the later image callback both call
     * getView.
     */
    public void init() {
        setLoginModel(false);

        // Requests the image code at once so that requestId is set before the user can submit.
        getPhoneCode();

    }

    public void login() {
        // loginVerify returns an empty string when every check passes, or else the message for the
        // first failed check.
        String hasError = loginVerify();
        if (TextUtils.isEmpty(hasError)) {
            getView().showLoading();
            // In password mode the password is sent as the credential, and otherwise the SMS code
            // is sent; the last argument joins the stored requestId and the typed image code with
            // a colon.
            loginNewModel.login(
                    DeviceUtils.getVersion(mContext),
                    "DDE1F5ACAF194674B13167269861FB7D",
                    getView().getUserName(),
                    "password",
                    TextUtils.isEmpty(login_type) ? getView().getPassword() : getView().getAuthCode(),
                    login_type,
                    requestId +":"+ getView().getPhoneCode(),
                    new OnResponseListener<LoginTokenBean>() {
                        @Override
                        public void onSuccess(LoginTokenBean tokenBean) {
                            // Stopping the timer here prevents further onTick and onFinish updates
                            // to a screen that is about to close.
                            countDown.stop();
                            // The token is stored before its payload is parsed, so it stays saved
                            // even if parsing the user info fails.
                            SharedPreferencesUtils.getInstance(mContext).saveLoginToken(getContext(),tokenBean);
                            // the token payload (second part of the JWT) holds the user info
                            String[] tokenParts = tokenBean.getAccess_token().split("\\.");
                            // The token needs at least two dot-separated parts, or tokenParts[1] throws.
                            // URL_SAFE decoding expects the '-' and '_' alphabet.
                            byte[] b = Base64.decode(tokenParts[1], Base64.URL_SAFE);
                            String payload = new String(b, 0, b.length);
                            UserInfoNewBean baseBean = JsonUtils.getBaseBean(payload, UserInfoNewBean.class);
                            SharedPreferencesUtils.getInstance(mContext).saveUserInfo(getContext(),baseBean);
                            // The login time is stored as epoch milliseconds in string form.
                            SharedPreferencesUtils.getInstance(mContext).put("login_time", System.currentTimeMillis()+"");
                            // Navigation happens whether or not the view is still attached; only
                            // the view updates below are guarded.
                            JumpActivityUtils.getInstance(getContext()).jumpHomeActivity();
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().finishActivity();
                            }

                        }

                        @Override
                        public void onFailed(String errMsg, String errCode) {
                            if (isViewAttached()) {
                                // An empty server message is replaced with the request-timeout
                                // text.
                                getView().showFailing(TextUtils.isEmpty(errMsg) ?
                                        getString(R.string.text_request_timeout) : errMsg);
                                getView().hideLoading();
                            }
                        }
                    });
        } else {
            getView().showFailing(hasError);
        }
    }

    /**
     * The length check only rejects entries shorter than 11 characters, for example a 10-digit
     * number, while loginVerify applies StringUtils.isMobile. The send limit is read from two
     * preference keys, and setValidateCode updates them only after the server accepts a request.
     */
    public void authCode() {
        if (TextUtils.isEmpty(getView().getUserName())) {
            getView().showFailing(getString(R.string.text_input_phone_number));
        } else if (getView().getUserName().length() < 11) {
            getView().showFailing(getString(R.string.text_input_sure_phone_number));
        } else if (!SharedPreferencesUtils.getInstance(getContext())
                .isValidateCode(getContext(), "login_auth_code_time", "login_auth_code_num")) {
            getView().showFailing(getString(R.string.text_no_often_auth_code));
        } else {
            loginNewModel.authCode(getView().getUserName(), "Login",
                    new OnResponseListener() {
                        @Override
                        public void onSuccess(Object s) {
                            // The countdown starts only after a successful send, so a failed
                            // request leaves the button usable.
                            countDown.start();
                            // 点击获取后，接口返回数据成功，发送信息次数加一
                            SharedPreferencesUtils.getInstance(getContext())
                                    .setValidateCode(getContext(),
                                            "login_auth_code_time", "login_auth_code_num");
                            if (isViewAttached()) {
                                // The button stays disabled and greyed until onFinish restores it.
                                getView().setCodeEnable(false);
                                getView().isCanstart(false);
                                getView().setCodeStatus(getContext().getResources().getColor(R.color.privacy_argeement_tips));
                                getView().setCodeBackdrawable(getContext().getResources().getDrawable(R.drawable.btn_login_normal_shape));

                            }
                        }

                        @Override
                        public void onFailed(String errMsg, String errCode) {
                            if (isViewAttached()) {
                                getView().showFailing(errMsg);
                            }
                        }
                    });
        }
    }

    /**
     * The first call shows the password with the open-eye icon, and the next call sets the masked
     * text type again with the closed-eye icon.
     */
    public void setShowPwd() {
        if (!isShow) {
            getView().setEyeImage(R.mipmap.eye);
            getView().setShowPwd(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            getView().setEyeImage(R.mipmap.eye_close);
            getView().setShowPwd(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        isShow = !isShow;
    }

    /**
     * Switches between the password and code input groups and sets login_type to match. It then
     * re-runs loginVerify so the login button is enabled only when the current inputs are valid
     * for the new mode.
     */
    public void setLoginModel(boolean toPwd) {
        if (toPwd) {
            login_type = "";
            getView().setLlCodeVisible(false);
            getView().setLlPwdVisible(true);
            getView().setShowResetPwd(true);
            getView().setLoginTypeTvColor(true);

        } else {
            login_type = VERIFICATION_CODE;
            getView().setLlCodeVisible(true);
            getView().setLlPwdVisible(false);
            getView().setShowResetPwd(false);
            getView().setLoginTypeTvColor(false);
        }
        getView().setLoginEnable(TextUtils.isEmpty(loginVerify()));
    }

    private CountDown countDown;

    @Override
    public void onTick(int time) {
        if (isViewAttached()) {
            // This produces the resend label followed by the seconds left and "s", for example the
            // label then "45s".
            getView().setTime(String.format("%s%ds", getContext().getResources().getString(R.string.text_agen_auth_code), time));
        }
    }

    @Override
    public void onFinish() {
        // Restores the white colour, the enabled state, the get-code label and the ready
        // background that authCode replaced.
        if (isViewAttached()) {
            getView().setCodeStatus(getContext().getResources().getColor(R.color.white));
            getView().setCodeEnable(true);
            getView().setTime(getContext().getResources().getString(R.string.text_get_code));
            getView().isCanstart(true);
            getView().setCodeBackdrawable(getContext().getResources().getDrawable(R.drawable.btn_login_prepar_shape));
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, invalid mobile
     * number, empty image code, agreement not ticked, then the mode-specific checks. In code mode
     * an SMS code of "123" fails with the invalid-code message, because it is shorter than 4
     * characters.
     */
    public String loginVerify() {
        if (TextUtils.isEmpty(getView().getUserName())) {
            return getString(R.string.text_input_phone_number);
        } else if (!StringUtils.isMobile(getView().getUserName())) {
            return getString(R.string.text_input_sure_phone_number);
        }else if (TextUtils.isEmpty(getView().getPhoneCode())) {
            return getString(R.string.text_please_input_auth_code);
        } else if (!getView().getAgreedXieyi()) {
            return getString(R.string.text_please_check_person_xieyi);
        } else if (!getView().getAgreedXieyi()) {
            return getString(R.string.text_please_check_person_xieyi);
        } else if (TextUtils.isEmpty(login_type)) {
            if (!StringUtils.isValidPwd(getView().getPassword())) {
                return getString(R.string.text_pwd_format_err);
            }
        } else {
            if (TextUtils.isEmpty(getView().getAuthCode())) {
                return getString(R.string.text_please_input_auth_code);
            } else if (getView().getAuthCode().length() < 4) {
                return getString(R.string.text_please_input_sure_auth_code);
            }
        }
        return "";
    }

    /**
     * Set by getPhoneCode on success and read by login; a new fetch replaces it along with the
     * image.
     */
    private String requestId;

    public void getPhoneCode(){
        loginNewModel.getPhoneCode(new OnResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty response is ignored, which leaves the previous image and requestId in
                // place.
                if(!TextUtils.isEmpty(s)){
                    JSONObject jsonObject = JsonUtils.getJsonObject(s);
                    String img = jsonObject.getString("img");
                    requestId = jsonObject.getString("requestId");
                    // The image uses the standard Base64 alphabet, unlike the URL-safe decoding
                    // used for the token payload.
                    byte[] decode = Base64.decode(img, Base64.DEFAULT);
                    // BitmapFactory returns null when the bytes are not a decodable image.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    getView().setCodeImage(bitmap);

                }
            }

            @Override
            public void onFailed(String errMsg, String errCode) {
                if (isViewAttached()) {
                    getView().showFailing(TextUtils.isEmpty(errMsg) ?
                            getString(R.string.text_request_timeout) : errMsg);
                }
            }
        });

    }


}
