/*
 * A collected message record shown in a recycler list. It holds sender strings, a content type, a
 * MessageContentBean and a send time. getItemType turns contentType into the view type the
 * multi-item adapter uses to choose a layout.
 */
package com.valteren.newchat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupCollectDetailBean implements MultiItemEntity {

    private String itcode;
    private String userNameEn;
    private String e;
    private String contentType;
    private MessageContentBean content;
    private long sendTime;


    public String getItcode() {
        return itcode;
    }

    public void setItcode(String itcode) {
        this.itcode = itcode;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public MessageContentBean getContent() {
        return content;
    }

    public void setContent(MessageContentBean content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Maps contentType by exact, case-sensitive match: txt and nft give 1, img gives 2, link gives
     * 3, audio gives 4, and any other value reaches the final else and gives 1. For example,
     * "link" fails the first three checks and returns 3, while "IMG" matches nothing and returns
     * 1. contentType must be set before this is called, since equals is called on it.
     */
    @Override
    public int getItemType() {
        if (contentType.equals("txt"))
            return 1;
        if (contentType.equals("img"))
            return 2;
        if (contentType.equals("nft")) {
            return 1;
        }
        if (contentType.equals("link"))
            return 3;
        if (contentType.equals("audio"))
            return 4;
        else
            return 1;
    }
}
