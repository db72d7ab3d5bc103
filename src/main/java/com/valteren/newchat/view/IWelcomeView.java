/*
 * Sets a background by int id and can finish the activity.
 */
package com.valteren.newchat.view;

public interface IWelcomeView extends IBaseView {
    void finishActivity();

    void setBackground(int backgroundId);
}
