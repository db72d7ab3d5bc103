/*
 * Flat holder of the signed-in user's profile: identity, contact, organisation, school and session
 * fields, all strings that stay null until set. Values are stored and returned unchanged, and
 * nothing here validates or trims them. Because the field names double as stored keys, renaming a
 * field means lookups through Constants.getUserInfo under the old name fall back to "". Each field
 * pairs with one getter and one setter whose names copy its spelling.
 */
package com.valteren.newchat.bean;

/**
 * User info carried in the access token payload. The field names are the keys that
 * Constants.getUserInfo reads back after SharedPreferencesUtils.saveUserInfo stores them.
 */
public class UserInfoNewBean {

    private String itcode;
    private String name;
    /**
     * Spelled with an underscore, so the stored key is picture_min, unlike the pictureMin field of
     * UserInfoBean and VisitBean.
     */
    private String picture_min;
    private String phone_number;
    private String telephone;
    private String firstname;
    private String firstnameen;
    private String enterprise;
    private String organization;
    private String department;
    private String position;
    private String professional;
    private String classname;
    private String studentnum;
    /**
     * This one is camelCase while its neighbour school_name is snake_case. Since the spelling is
     * the stored key, a lookup must use "schoolCode" and "school_name" exactly as written.
     */
    private String schoolCode;
    private String school_name;
    private String user_type;
    private String ad_type;
    private String session_id;
    /**
     * By the key rule in the class comment, once saved this value is read back with
     * Constants.getUserInfo("token", context), and "" is returned if nothing was stored.
     */
    private String token;

    public String getItcode() {
        return itcode;
    }

    public void setItcode(String itcode) {
        this.itcode = itcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accessor names keep the field's underscore and only raise its first letter, giving
     * getPicture_min and setPicture_min rather than getPictureMin.
     */
    public String getPicture_min() {
        return picture_min;
    }

    public void setPicture_min(String picture_min) {
        this.picture_min = picture_min;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFirstnameen() {
        return firstnameen;
    }

    public void setFirstnameen(String firstnameen) {
        this.firstnameen = firstnameen;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getStudentnum() {
        return studentnum;
    }

    public void setStudentnum(String studentnum) {
        this.studentnum = studentnum;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
