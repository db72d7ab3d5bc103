/*
 * Reads the room id, the current group notice and the edit text, and can finish.
 */
package com.valteren.newchat.view;

public interface IGroupNoticeView extends IBaseView{

    void finishActivity();

    String getRoomId();

    String getGroupNotice();

    String getEtContent();
}
