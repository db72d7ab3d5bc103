/*
 * Model call that creates a room notice with a time, a title and content.
 */
package com.valteren.newchat.model;

public interface IGroupNotifyCreateModel {
    void createNotify(String roomId, String time, String title, String content, OnResponseListener l);
}
