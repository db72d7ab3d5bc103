/*
 * Sets a String for the night disturb display and three boolean check states, and offers one
 * navigation call.
 */
package com.valteren.newchat.view;

public interface INewMsgNotifyView extends IBaseView {
    void setNightDisturbind(String date);

    void setVoiceCheck(boolean isCheck);

    void setShockcCheck(boolean isCheck);

    void setShowDetailCheck(boolean isCheck);

    void jumpNightNoDisturbingActivity();
}
