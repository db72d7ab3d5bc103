/*
 * Reads phone, verify code, password and a second user id, toggles the code button, sets eye
 * image, time text, code status with color and password visibility, and opens login.
 */
package com.valteren.newchat.view;

public interface IBindAccountView extends IBaseView {
    String getPhoneNumber();

    String getVerifyCode();

    void setCodeEnable(boolean enable);

    void setEyeImage(int resId);

    String getPassword();

    String getUserId_2();

    void setCodeStatus(int status,int color);

    void setTime(String Time);

    void jumpLoginActivity();

    void setShowPwd(int visable);
}
