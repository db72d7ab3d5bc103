/*
 * Parameterless model call that fetches the system message list through l.
 */
package com.valteren.newchat.model;

public interface ISystemMessageModel {
    void getSystemMsgList(OnResponseListener l);
}
