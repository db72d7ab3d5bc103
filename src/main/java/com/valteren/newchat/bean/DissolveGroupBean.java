/*
 * Carries the id of one group; groupId is its only field.
 */
package com.valteren.newchat.bean;

public class DissolveGroupBean {

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
