/*
 * Carries a group rename as plain fields: the group id, its new name and a long timestamp, read
 * and written through getters and setters with no checks.
 */
package com.valteren.newchat.bean;

public class GroupNameBean {

    private String groupId;
    private String newGroupName;
    private long ts;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNewGroupName() {
        return newGroupName;
    }

    public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
