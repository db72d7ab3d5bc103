/*
 * A circle post record that binds to JSON through fastjson and, by extending LitePal's
 * DataSupport, maps to a local database table. It holds the author fields (cust_*), the post body,
 * image and list data, like and reply counters, and the mUserId and isShare fields. Counters and
 * lists are stored independently, so nothing keeps like_count equal to the length of like_list, or
 * reply_count equal to the length of reply_list.
 */
package com.valteren.newchat.bean;

import com.alibaba.fastjson.annotation.JSONField;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ExternalCircleBean extends DataSupport {

    private String collect_id;
    private String content;
    /**
     * A long timestamp passed through as given; no unit is fixed by this class.
     */
    private long creation_date;
    private String cust_enterprise;
    private String cust_face;
    private String cust_id;
    private String cust_name;
    private String cust_sex;
    /**
     * imgs is a single string and imgs_count is a separate int. The class neither splits the
     * string nor checks the count against it.
     */
    private String imgs;
    private int imgs_count;
    /**
     * is_like is an int here, not a boolean as in HomeReplyBean, so callers must compare it to a
     * number.
     */
    private int is_like;
    private int like_count;
    private String msg_type;
    private int reply_count;
    private String url;
    /**
     * The array fields hold whatever the setter receives, and the getters return that same array
     * reference. Changes a caller makes to the array therefore show up in this bean.
     */
    private String[] like_list;
    private String[] reply_list;

    /**
     * The unique column constraint lets the table hold at most one row per info_id. Saving a
     * second bean whose info_id is already stored conflicts with the existing row.
     */
    @Column(unique = true)
    private String info_id;
    /**
     * The accessors getmUserId and setmUserId take their names directly from the field mUserId.
     */
    private String mUserId;
    private boolean isShare;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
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

    public String[] getLike_list() {
        return like_list;
    }

    public void setLike_list(String[] like_list) {
        this.like_list = like_list;
    }

    public String[] getReply_list() {
        return reply_list;
    }

    public void setReply_list(String[] reply_list) {
        this.reply_list = reply_list;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getCust_face() {
        return cust_face;
    }

    public void setCust_face(String cust_face) {
        this.cust_face = cust_face;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * JSONField pins the key to isShare. Bean naming of isShare()/setShare would otherwise use
     * share.
     */
    @JSONField(name = "isShare")
    public boolean isShare() {
        return isShare;
    }

    @JSONField(name = "isShare")
    public void setShare(boolean share) {
        isShare = share;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }
}
