/*
 * Holds one follow-list entry: ids, name, picture, department, and the two booleans isAttention
 * and isSelect. All are read and written through plain accessors without checks.
 */
package com.valteren.newchat.bean;

public class FansBean {

    private String beFollowId;
    private String name;
    private String pictureMin;
    private String userId;
    private String department;

    /**
     * These two flags have no JSONField annotation, so fastjson names them from
     * isAttention()/setAttention and isSelect()/setSelect. That gives the keys attention and
     * select rather than the field names. Both flags start false.
     */
    private boolean isAttention;
    private boolean isSelect;

    public String getBeFollowId() {
        return beFollowId;
    }

    public void setBeFollowId(String beFollowId) {
        this.beFollowId = beFollowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureMin() {
        return pictureMin;
    }

    public void setPictureMin(String pictureMin) {
        this.pictureMin = pictureMin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
