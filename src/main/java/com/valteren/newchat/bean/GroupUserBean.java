/*
 * Stores one group member as a LitePal row, since it extends DataSupport. groupUserId is the
 * unique key; the other fields hold the group, the user, a display name, a picture, an owner flag
 * and a timestamp used for ordering. The constructors fill only the ids and the name, so picture,
 * isOwner and ts keep their defaults of null, false and 0 until set.
 */
package com.valteren.newchat.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class GroupUserBean extends DataSupport {

    /**
     * groupId followed by userId. GroupUserHelper upserts, updates and deletes on it.
     */
    @Column(unique = true)
    private String groupUserId;
    private String groupId;
    private String userId;
    private String name;
    /**
     * Avatar URL, or a drawable id as text for the invite and remove cells.
     */
    private String picture;
    /**
     * Column isOwner; the owner sorts first.
     */
    private boolean isOwner;
    /**
     * Members after the owner sort by it.
     */
    private long ts;

    /**
     * Leaves every field null, false or 0, including the unique groupUserId.
     */
    public GroupUserBean() {
    }

    /**
     * Leaves groupUserId null, so the caller must set it before relying on the unique column.
     */
    public GroupUserBean(String groupId, String userId, String name) {
        this.groupId = groupId;
        this.userId = userId;
        this.name = name;
    }

    /**
     * Takes groupUserId as given; nothing here checks that it joins groupId and userId.
     */
    public GroupUserBean(String groupUserId, String groupId, String userId, String name) {
        this.groupUserId = groupUserId;
        this.groupId = groupId;
        this.userId = userId;
        this.name = name;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public void setGroupUserId(String groupUserId) {
        this.groupUserId = groupUserId;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isOwner() {
        return isOwner;
    }

    /**
     * Named setOwner, not setIsOwner, so the isOwner field is reached through isOwner() and
     * setOwner().
     */
    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
