/*
 * Per-user settings row, persisted with LitePal and Serializable. It holds a user id, search
 * history text, and flags for sound, vibration and showing message details. Its only constructor
 * takes all five values and sets every field.
 */
package com.valteren.newchat.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class UserSeacherAndNoticeBean extends DataSupport implements Serializable {

    /**
     * Sets all five fields at once, so no field is left at its default.
     */
    public UserSeacherAndNoticeBean(String userid, String seacherhis, boolean isvoice, boolean isshock, boolean isshowdetail) {
        this.userid = userid;
        this.seacherhis = seacherhis;
        this.isvoice = isvoice;
        this.isshock = isshock;
        this.isshowdetail = isshowdetail;
    }

    private String userid;//关联当前用户id
    private String seacherhis;//搜索历史
    private boolean isvoice;//是否有声音
    private boolean isshock;//是否振动
    private boolean isshowdetail;//是否显示消息详情

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSeacherhis() {
        return seacherhis;
    }

    public void setSeacherhis(String seacherhis) {
        this.seacherhis = seacherhis;
    }

    /**
     * Each boolean field already starts with "is", so the getters come out as isIsvoice, isIsshock
     * and isIsshowdetail.
     */
    public boolean isIsvoice() {
        return isvoice;
    }

    public void setIsvoice(boolean isvoice) {
        this.isvoice = isvoice;
    }

    public boolean isIsshock() {
        return isshock;
    }

    public void setIsshock(boolean isshock) {
        this.isshock = isshock;
    }

    public boolean isIsshowdetail() {
        return isshowdetail;
    }

    public void setIsshowdetail(boolean isshowdetail) {
        this.isshowdetail = isshowdetail;
    }
}
