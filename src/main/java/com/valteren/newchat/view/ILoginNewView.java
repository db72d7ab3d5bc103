/*
 * Declares an IBaseView contract for a login form: getters read the user name, password, auth
 * code, phone code and agreement flag, while setters switch between the password and code layouts,
 * show the code image and time text, and set the login, code and eye states.
 */
package com.valteren.newchat.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ILoginNewView extends IBaseView {
    String getUserName();

    String getPassword();

    String getAuthCode();

    String getPhoneCode();

    boolean getAgreedXieyi();

    void setLlPwdVisible(boolean visible);

    void setLlCodeVisible(boolean visible);

    void setCodeImage(Bitmap bitmap);

    void setLoginEnable(boolean enable);

    void setEyeImage(int imageRes);

    void setShowPwd(int showPwd);

    void setTime(String time);

    void setCodeEnable(boolean enable);

    void isCanstart(boolean can);

    void setShowResetPwd(boolean showResetPwd);

    void finishActivity();

    void setCodeBackdrawable(Drawable establishSession);

    void setCodeStatus(int status);

    /**
     * One boolean picks between the two login-type colour states, so both labels change in one
     * call.
     */
    void setLoginTypeTvColor(boolean isPwdType);
}
