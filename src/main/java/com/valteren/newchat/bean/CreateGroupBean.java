package com.valteren.newchat.bean;

/**
 * A member picked for a new group, or one of the users of an inviteGroup push.
 */
public class CreateGroupBean {

    private String userId;
    private String name;

    public CreateGroupBean() {
    }

    public CreateGroupBean(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
