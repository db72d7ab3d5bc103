/*
 * Model call that renames a group by its id and reports through l.
 */
package com.valteren.newchat.model;

public interface ICreateGroupNameModel {
    void updateGroupName(String groupId, String groupName, OnResponseListener l);
}
