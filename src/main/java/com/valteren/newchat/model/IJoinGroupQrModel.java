/*
 * Join flow model: fetches group info, checks whether the user has already joined, and joins with
 * a message.
 */
package com.valteren.newchat.model;

public interface IJoinGroupQrModel {
    void getgroupInfo(String groupId, OnResponseListener l);

    void isJoinGroup(String groupId, OnResponseListener l);

    void joinGroup(String groupId, String msg, OnResponseListener l);
}
