/*
 * Shows a current version string, offers two navigation calls, and can finish the activity.
 */
package com.valteren.newchat.view;

public interface ISettingView extends IBaseView {
    void setCurrentVersion(String string);

    void jumpNewMsgNotifyActivity();

    void jumpAccountSecurityActivity();

    void finishActivity();
}
