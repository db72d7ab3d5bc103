/*
 * Group notice model; the deprecated save also took a user id, while updateNotice does not.
 */
package com.valteren.newchat.model;

public interface IGroupNoticeModel {
    @Deprecated
    void save(String groupId, String desc, String userId, OnResponseListener l);

    void updateNotice(String groupId, String desc, OnResponseListener l);
}
