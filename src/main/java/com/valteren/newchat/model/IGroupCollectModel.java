/*
 * Group collection model: lists items by group and user, paged by a long lastId, and deletes,
 * likes or unlikes an item by its id and group id.
 */
package com.valteren.newchat.model;

public interface IGroupCollectModel {
    void getGroupCollect(String groupId, String userId, long lastId, OnResponseListener l);

    void deleteCollect(String id, String groupId, OnResponseListener l);

    void likeCollect(String id, String groupId, OnResponseListener l);

    void cancelLikeCollect(String id, String groupId, OnResponseListener l);
}
