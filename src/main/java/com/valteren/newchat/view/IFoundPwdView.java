/*
 * Reads user name, auth code and password, toggles submit and code buttons, and sets time text, an
 * int code status and a code background Drawable before finishing.
 */
package com.valteren.newchat.view;

import android.graphics.drawable.Drawable;

public interface IFoundPwdView extends IBaseView {
    String getUserName();

    String getAuthCode();

    String getPassword();

    void setSubmiteEnable(boolean enable);

    void setCodeEnable(boolean enable);

    void setTime(String time);

    void setCodeStatus(int status);

    void setCodeBackdrawable(Drawable drawable);

    void finishActivity();
}
