/*
 * Carries one collected item as a flat set of properties: ids, author and customer details, like
 * and reply counts, images, creation time, message type and two flags. There is no logic beyond
 * accessors. JSON property names follow the getter and setter names, except isShare, whose key is
 * fixed with fastjson's @JSONField.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import org.litepal.annotation.Column;

public class MyCollectBean {
    private String info_id;
    private String collect_id;
    private String url;
    private String createBy;
    private String create_Name;
    private String content;
    private String cust_face;
    private String source_cust_face;
    private int like_count;
    private int reply_count;
    @Column(ignore = true)
    private boolean isSelect;
    private String cust_id;
    private String cust_sex;
    private String cust_name;
    private String cust_enterprise;
    /**
     * imgs and imgs_count are set independently; nothing here derives the count from imgs.
     */
    private String imgs;
    private int is_like;
    private long creation_date;
    private int imgs_count;
    private String msg_type;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreate_Name() {
        return create_Name;
    }

    public void setCreate_Name(String create_Name) {
        this.create_Name = create_Name;
    }

    public void setSource_cust_face(String source_cust_face) {
        this.source_cust_face = source_cust_face;
    }

    public String getSource_cust_face() {
        return source_cust_face;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getImgs_count() {
        return imgs_count;
    }

    public void setImgs_count(int imgs_count) {
        this.imgs_count = imgs_count;
    }

    public long getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getCust_sex() {
        return cust_sex;
    }

    public void setCust_sex(String cust_sex) {
        this.cust_sex = cust_sex;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    /**
     * Without this annotation fastjson would name the property share, from the isShare() boolean
     * getter; the annotation keeps the key isShare.
     */
    @JSONField(name="isShare")
    public boolean isShare() {
        return isShare;
    }

    /**
     * Annotated the same way as the getter, so reading JSON uses the same isShare key that writing
     * produces.
     */
    @JSONField(name="isShare")
    public void setShare(boolean share) {
        isShare = share;
    }

    /**
     * Stays false when the isShare key is absent or the setter is never called.
     */
    private boolean isShare;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getCust_face() {
        return cust_face;
    }

    public void setCust_face(String cust_face) {
        this.cust_face = cust_face;
    }

}
