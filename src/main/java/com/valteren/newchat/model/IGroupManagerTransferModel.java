/*
 * Model call that transfers group ownership, given the owner id, group id and target user id.
 */
package com.valteren.newchat.model;

public interface IGroupManagerTransferModel {
    void transferOwner(String ownId, String groupId, String userId, OnResponseListener l);
}
