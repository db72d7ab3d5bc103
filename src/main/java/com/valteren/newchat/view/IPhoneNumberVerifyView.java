/*
 * Reads a password, sets an eye image and show-password mode as ints, shows a phone number, and
 * navigates onward.
 */
package com.valteren.newchat.view;

public interface IPhoneNumberVerifyView extends IBaseView{
    String getPassword();

    void setEyeImage(int eyeImage);

    void setShowPwd(int showPwd);

    void setPhoneNumber(String phoneNumber);

    void jumpUpdatePhoneNumberActivity();
}
