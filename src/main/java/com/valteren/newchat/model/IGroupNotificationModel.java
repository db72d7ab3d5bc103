/*
 * Model call that lists notices for a room from a given time string.
 */
package com.valteren.newchat.model;

public interface IGroupNotificationModel {
    void getNoticeList(String roomId, String time, OnResponseListener l);
}
