/*
 * Carries a group invitation: the group, the inviting user and that user's name, and the list of
 * invited users, each a CreateGroupBean. The list is stored and returned as the same reference,
 * with no copy and no null check.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class InviteGroupBean {

    private String groupId;
    /**
     * Inviter.
     */
    private String userId;
    /**
     * Inviter name.
     */
    private String userName;
    private List<CreateGroupBean> users;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<CreateGroupBean> getUsers() {
        return users;
    }

    public void setUsers(List<CreateGroupBean> users) {
        this.users = users;
    }
}
