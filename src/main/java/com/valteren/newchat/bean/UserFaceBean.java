/*
 * Stores a user's face, as a FaceBean, in LitePal. Each row is unique by itcode and tagged with
 * mUserId.
 */
package com.valteren.newchat.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class UserFaceBean extends DataSupport{

    /**
     * A long field distinct from the String id below.
     */
    private long _id;
    @Column(unique = true)
    private String itcode;

    /**
     * Ignored as a LitePal column, so it is not saved and is null on rows loaded from the table.
     */
    @Column(ignore = true)
    private String id;
    private FaceBean face;

    private String mUserId;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getItcode() {
        return itcode;
    }

    public void setItcode(String itcode) {
        this.itcode = itcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
