/*
 * Plain holder of an organization profile: name, image, adviser, owner name and description. All
 * are strings with getters and setters and no checks.
 */
package com.valteren.newchat.bean;

/**
 * Has only the implicit no-argument constructor, so every field stays null until its setter runs.
 */
public class OrginfoBean {

    private String orgName;
    private String orgImg;
    private String adviser;
    private String proprieterName;
    private String orgDescribe;



    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgImg() {
        return orgImg;
    }

    public void setOrgImg(String orgImg) {
        this.orgImg = orgImg;
    }

    public String getAdviser() {
        return adviser;
    }

    public void setAdviser(String adviser) {
        this.adviser = adviser;
    }

    public String getProprieterName() {
        return proprieterName;
    }

    public void setProprieterName(String proprieterName) {
        this.proprieterName = proprieterName;
    }

    public String getOrgDescribe() {
        return orgDescribe;
    }

    public void setOrgDescribe(String orgDescribe) {
        this.orgDescribe = orgDescribe;
    }
}
