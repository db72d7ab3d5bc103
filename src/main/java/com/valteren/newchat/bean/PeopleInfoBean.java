package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

public class PeopleInfoBean extends DataSupport {

    /**
     * PeopleInfoHelper looks the row up by itcode.
     */
    private String itcode;
    private String userNameEn;
    /**
     * One-to-one association, saved before this row and loaded eagerly.
     */
    private FaceBean face;
    /**
     * Account that stored the row.
     */
    private String mUserId;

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

    public FaceBean getFace() {
        return face;
    }

    public void setFace(FaceBean face) {
        this.face = face;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }
}
