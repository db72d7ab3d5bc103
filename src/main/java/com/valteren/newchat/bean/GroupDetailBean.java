/*
 * Stores one group's details as a LitePal row: its id, name, picture, notice, owner, member count,
 * last modify time, two per-group switches, a timestamp and its member list. The unique groupId
 * column allows at most one row per group. A second insert with the same groupId is rejected
 * instead of adding a duplicate, which is why callers update by groupId.
 */
package com.valteren.newchat.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

import java.util.List;

public class GroupDetailBean extends DataSupport {

    /**
     * GroupDetailHelper upserts and updates on groupId, so one row per group.
     */
    @Column(unique = true)
    private String groupId;
    private String groupName;
    private String groupPic;
    private String notice;
    private String ownerId;
    private String ownerName;
    /**
     * Stored on its own and not derived from the size of users, so the two can disagree.
     */
    private int groupUserCount;
    /**
     * Kept as text; GroupChatSettingPresenter compares it with the server's value.
     */
    private String lastModifyTime;
    /**
     * Whether the group is kept in the address book. Column isSaveGroup.
     */
    private boolean isSaveGroup;
    /**
     * Do-not-disturb switch. Column isInterruption.
     */
    private boolean isInterruption;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long ts;
    /**
     * Members; a one-to-many association. GroupUserHelper stores them itself.
     */
    private List<GroupUserBean> users;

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

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getGroupUserCount() {
        return groupUserCount;
    }

    public void setGroupUserCount(int groupUserCount) {
        this.groupUserCount = groupUserCount;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * The accessors isSaveGroup and setSaveGroup, like isInterruption and setInterruption, drop
     * the field's is prefix. Tools that go by accessors therefore see properties named saveGroup
     * and interruption.
     */
    public boolean isSaveGroup() {
        return isSaveGroup;
    }

    public void setSaveGroup(boolean isSaveGroup) {
        this.isSaveGroup = isSaveGroup;
    }

    public boolean isInterruption() {
        return isInterruption;
    }

    public void setInterruption(boolean isInterruption) {
        this.isInterruption = isInterruption;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * LitePal leaves associations unloaded unless a query asks for them eagerly, so this can be
     * null after a plain find even when members are stored.
     */
    public List<GroupUserBean> getUsers() {
        return users;
    }

    public void setUsers(List<GroupUserBean> users) {
        this.users = users;
    }
}
