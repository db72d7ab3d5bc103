/*
 * Plain data holder for a group handover: the group id, the new owner's id and name as strings,
 * and a long ts. Each value is stored and returned unchanged through its getter and setter.
 */
package com.valteren.newchat.bean;

public class TransferGroupBean {

    private String groupId;
    private String newOwnerId;
    private String newOwnerName;
    private long ts;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNewOwnerId() {
        return newOwnerId;
    }

    public void setNewOwnerId(String newOwnerId) {
        this.newOwnerId = newOwnerId;
    }

    public String getNewOwnerName() {
        return newOwnerName;
    }

    public void setNewOwnerName(String newOwnerName) {
        this.newOwnerName = newOwnerName;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
