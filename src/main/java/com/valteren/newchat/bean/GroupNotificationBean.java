/*
 * Holds a group's owner string, an admin flag and a list of GroupNotificationDetailBean notices,
 * all stored as given.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupNotificationBean {

    private String owner;
    private boolean isAdmin;
    private List<GroupNotificationDetailBean> notice;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public List<GroupNotificationDetailBean> getNotice() {
        return notice;
    }

    public void setNotice(List<GroupNotificationDetailBean> notice) {
        this.notice = notice;
    }

    /**
     * Pins the key to isAdmin. Bean naming of isAdmin()/setAdmin would otherwise read and write
     * admin.
     */
    @JSONField(name = "isAdmin")
    public boolean isAdmin() {
        return isAdmin;
    }

    @JSONField(name = "isAdmin")
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

}
