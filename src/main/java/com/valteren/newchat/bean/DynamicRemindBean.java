/*
 * Stores one notice about activity on a moment: the notice type, the user who acted and their
 * name, the moment's id, text and image, a timestamp and the display text. None of these fields is
 * derived from another here, and content stays null until it is set.
 */
package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

/**
 * Extends DataSupport, so saving and querying come from LitePal and each field maps to a column.
 */
public class DynamicRemindBean extends DataSupport {

    /**
     * One of the MomentNoticeType values.
     */
    private String momentNoticeType;
    /**
     * User who liked, commented or replied.
     */
    private String userId;
    private String name;
    /**
     * Display text, set by the receiver from the notice type and name.
     */
    private String content;
    private String momentId;
    private String momentContent;
    private String imgUrl;
    /**
     * A primitive long, 0 until set, so rows saved without it sort as oldest when ordered by ts.
     */
    private long ts;

    public String getMomentNoticeType() {
        return momentNoticeType;
    }

    public void setMomentNoticeType(String momentNoticeType) {
        this.momentNoticeType = momentNoticeType;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
