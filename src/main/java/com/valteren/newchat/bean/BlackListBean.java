/*
 * Holds one blacklisted user as shown in a list: their id, name, small picture and department,
 * with no logic.
 */
package com.valteren.newchat.bean;

public class BlackListBean {

    /**
     * The only id in this class, so it is the field that identifies the blocked user.
     */
    private String beBlackId;
    private String name;
    private String pictureMin;
    private String department;

    public String getBeBlackId() {
        return beBlackId;
    }

    public void setBeBlackId(String beBlackId) {
        this.beBlackId = beBlackId;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
