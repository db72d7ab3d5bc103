/*
 * Likes on an item: a list of users who liked it, plus a face string that getFace searches by
 * customer id.
 */
package com.valteren.newchat.bean;

import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class PraiseBean {

    private String face;
    private List<PraiseUserBean> like_list;

    public List<PraiseUserBean> getLike_list() {
        return like_list;
    }

    public void setLike_list(List<PraiseUserBean> like_list) {
        this.like_list = like_list;
    }

    /**
     * Pulls the value for cust_id out of the face string with JsonUtils.getString, then parses
     * that value as a FaceBean.
     */
    public FaceBean getFace(String cust_id) {
        return JsonUtils.getBaseBean(JsonUtils.getString(face, cust_id), FaceBean.class);
    }

    public void setFace(String face) {
        this.face = face;
    }

}
