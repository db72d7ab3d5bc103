/*
 * Reads a password, sets submit enablement, and can finish the activity.
 */
package com.valteren.newchat.view;

public interface ISetPasswordView extends IBaseView {
    String getPassword();

    void setSubmiteEnable(boolean enable);

    void finishActivity();
}
