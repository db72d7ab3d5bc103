/*
 * Notification settings model: a settings fetch plus setters for voice, vibration, night mode
 * start and end, and detail display.
 */
package com.valteren.newchat.model;

public interface INewMsgNotifyModel {
    @Deprecated
    void setNotify(String userId, String type, OnResponseListener l);

    /**
     * The setters take no listener and return void, so they give the caller no result.
     */
    void setVoiceStatus(boolean b);

    void getNoticeSettings(OnResponseListener l);

    void setVibratorStatus(boolean b);

    void setNightStatus(boolean b);

    void setStartTime(String s);

    void setEndTime(String s);

    void setShowDetails(boolean b);
}
