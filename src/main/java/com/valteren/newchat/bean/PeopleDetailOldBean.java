/*
 * Stores one user id with its FaceBean as a LitePal row, plus the account that wrote it. The face
 * is held through a link to another row, not as columns here, so reading it depends on how the row
 * is loaded.
 */
package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

public class PeopleDetailOldBean extends DataSupport {

    private String userId;
    /**
     * One-to-one association, saved before this row and loaded eagerly.
     */
    private FaceBean face;
    /**
     * Account that stored the row.
     */
    private String mUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
