/*
 * Older profile model in which the detail, friend and black list calls are all deprecated, while
 * the group admin add and delete calls are not.
 */
package com.valteren.newchat.model;

import java.util.List;

public interface IPeopleDetailOldModel {
    /**
     * The deprecated calls remain abstract, so every implementer must still provide them.
     */
    @Deprecated
    void getPeopleDetail(String peopleId, String userId, OnResponseListener l);

    @Deprecated
    void addFriend(String peopleId, String userId, OnResponseListener l);

    @Deprecated
    void delFriend(String peopleId, String userId, OnResponseListener l);

    @Deprecated
    void addBlackList(String peopleId, String userId, OnResponseListener l);

    @Deprecated
    void removeBlackList(String peopleId, String userId, OnResponseListener l);

    /**
     * userIds is a List of Object, so element types are not checked here; the acting user and the
     * group are passed as separate arguments.
     */
    void addAdmin(String userId, String groupId, List<Object> userIds, OnResponseListener l);

    void deleteAdmin(String userId, String groupId, List<Object> userIds, OnResponseListener l);
}
