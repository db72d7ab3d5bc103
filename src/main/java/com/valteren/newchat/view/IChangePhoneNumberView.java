/*
 * Reads a user name and an auth code, toggles the submit and code buttons, sets time text and an
 * int code status, and finishes.
 */
package com.valteren.newchat.view;

public interface IChangePhoneNumberView extends IBaseView{
    String getUserName();

    String getAuthCode();

    void finishActivity();

    void setSubmiteEnable(boolean enable);

    void setCodeEnable(boolean enable);

    void setTime(String time);

    void setCodeStatus(int status);
}
