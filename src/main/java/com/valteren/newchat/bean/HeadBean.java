/*
 * Caches a user's picture and small picture as a LitePal row, tagged in mUserId with the account
 * that stored it. No column here carries a unique mark, and the accessors for mUserId keep the
 * lower m, as in getmUserId and setmUserId.
 */
package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

public class HeadBean extends DataSupport {

    private String userId;
    private String picture;
    private String picture_min;
    /**
     * Account that stored the row; HeadHelper updates on mUserId and userId.
     */
    private String mUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture_min() {
        return picture_min;
    }

    public void setPicture_min(String picture_min) {
        this.picture_min = picture_min;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }
}
