/*
 * Holds one account's profile as plain mutable fields, with one getter and one setter for each.
 * Nothing is validated or derived here, so each value is whatever the last setter call or
 * deserializer stored. The follow and black flags describe this account from the current user's
 * side, so one instance is only meaningful for the user who loaded it.
 */
package com.valteren.newchat.bean;

public class AccountInfoBean {

    private String id;
    private String name;
    private String gender;
    private String department;
    private String schoolName;
    private String picture;
    /**
     * A separate field from picture; nothing here derives one from the other or keeps them in
     * step.
     */
    private String pictureMin;
    private String cover;
    /**
     * Milliseconds as text; callers parse it with Long.parseLong.
     */
    private String birthDate;
    /**
     * Location is kept as four independent strings, and no field ties county to city or city to
     * province.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * The counters are primitive ints, so a missing value reads as 0 and cannot be told apart from
     * a real zero.
     */
    private int fansCount;
    private int followCount;
    private int visitorCount;
    /**
     * Whether the current user follows this account.
     */
    private boolean follow;
    /**
     * Whether the current user has blacklisted this account.
     */
    private boolean black;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureMin() {
        return pictureMin;
    }

    public void setPictureMin(String pictureMin) {
        this.pictureMin = pictureMin;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns the raw text. A null or non-numeric value makes the Long.parseLong in callers throw
     * NumberFormatException.
     */
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * Changes only this in-memory copy; like setBlack, nothing here persists or sends the new
     * value.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }
}
