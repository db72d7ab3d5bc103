/*
 * Describes one group in a list of groups: its id, name and picture, as plain strings with no
 * checks, each null until set.
 */
package com.valteren.newchat.bean;

public class MyGroupBean {

    private String groupId;
    private String groupName;
    private String groupPic;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPic() {
        return groupPic;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }
}
