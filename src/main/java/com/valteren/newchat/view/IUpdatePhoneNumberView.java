/*
 * Sets the code time text, status and enablement, reads the phone number and verify code, and
 * navigates to login.
 */
package com.valteren.newchat.view;

public interface IUpdatePhoneNumberView extends IBaseView {

    void setTime(String time);

    void setCodeStatus(int status);

    void setCodeEnable(boolean canGo);

    String getPhoneNumber();
    String getVerifyCode();

    void jumpLoginActivity();
}
