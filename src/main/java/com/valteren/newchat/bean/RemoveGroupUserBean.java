/*
 * Names a group and the CreateGroupBean users to take out of it; the list is kept by reference and
 * is null if never set.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class RemoveGroupUserBean {

    private String groupId;
    private List<CreateGroupBean> users;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<CreateGroupBean> getUsers() {
        return users;
    }

    public void setUsers(List<CreateGroupBean> users) {
        this.users = users;
    }
}
