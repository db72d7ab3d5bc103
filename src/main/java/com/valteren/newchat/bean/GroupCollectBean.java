/*
 * Holds one collected group item: its content list, creation time, face, like count, memo, owner
 * name and liked flag, all as plain fields.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupCollectBean {

    private List<GroupCollectDetailBean> content;
    private long createOn;
    private String face;
    /**
     * like_count and is_like are stored separately, so changing one never changes the other.
     */
    private int like_count;
    private String memo;
    /**
     * The owner name field is spelled owerName, and its getter and setter follow that spelling.
     */
    private String owerName;
    private boolean is_like;

    public List<GroupCollectDetailBean> getContent() {
        return content;
    }

    public void setContent(List<GroupCollectDetailBean> content) {
        this.content = content;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOwerName() {
        return owerName;
    }

    public void setOwerName(String owerName) {
        this.owerName = owerName;
    }

    /**
     * The annotation on both accessors fixes the fastjson name to is_like for reading and writing,
     * whatever name fastjson would otherwise derive from isIs_like and setIs_like.
     */
    @JSONField(name = "is_like")
    public boolean isIs_like() {
        return is_like;
    }

    @JSONField(name = "is_like")
    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }
}
