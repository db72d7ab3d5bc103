/*
 * Reads an auth code and a user name, and sets the code status, code enablement, time text and
 * submit enablement.
 */
package com.valteren.newchat.view;

public interface ISecurityVerityView extends IBaseView {
    String getAuthCode();

    String getUserName();

    void setCodeStatus(int status);

    void setCodeEnable(boolean enable);

    void setTime(String time);

    void setSubmiteEnable(boolean b);
}
