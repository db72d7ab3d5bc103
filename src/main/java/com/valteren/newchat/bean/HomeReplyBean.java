/*
 * A reply record persisted through LitePal and bound through fastjson. It holds reply_id, the
 * replier's cust_* fields and sex, the reply text, the source_cust_* fields, a creation time, a
 * like counter and a like flag.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import org.litepal.crud.DataSupport;

/**
 * reply_id carries no unique constraint, unlike info_id in ExternalCircleBean. The table can
 * therefore hold several rows with the same reply_id, and a lookup by it may return more than one.
 */
public class HomeReplyBean extends DataSupport {

    /**
     * ‘回复的ID’
     */
    private String reply_id;
    private String cust_id;
    private String cust_name;
    private String cust_enterprise;
    private String reply_content;
    private String cust_sex;
    /**
     * The source_cust_* fields mirror the cust_* fields and are set independently of them.
     */
    private String source_cust_id;
    private String source_cust_name;
    private String source_cust_enterprise;
    /**
     * creation_date is a long passed through unchanged; its unit is not fixed here.
     */
    private long creation_date;
    /**
     * like_count and is_like are set separately, so changing the flag does not change the count.
     */
    private int like_count;
    private boolean is_like;

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getCust_enterprise() {
        return cust_enterprise;
    }

    public void setCust_enterprise(String cust_enterprise) {
        this.cust_enterprise = cust_enterprise;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getCust_sex() {
        return cust_sex;
    }

    public void setCust_sex(String cust_sex) {
        this.cust_sex = cust_sex;
    }

    public String getSource_cust_id() {
        return source_cust_id;
    }

    public void setSource_cust_id(String source_cust_id) {
        this.source_cust_id = source_cust_id;
    }

    public String getSource_cust_name() {
        return source_cust_name;
    }

    public void setSource_cust_name(String source_cust_name) {
        this.source_cust_name = source_cust_name;
    }

    public String getSource_cust_enterprise() {
        return source_cust_enterprise;
    }

    public void setSource_cust_enterprise(String source_cust_enterprise) {
        this.source_cust_enterprise = source_cust_enterprise;
    }

    public long getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * JSONField keeps the key is_like, where the accessor names isIs_like/setIs_like would map to
     * a different property. Here is_like is a boolean, unlike the int field of the same name in
     * ExternalCircleBean.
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
