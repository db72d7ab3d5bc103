/*
 * Plain data holder for a user entry: name, face, sex and department strings plus a friend flag.
 * Each value is set and read through an accessor pair that stores it as given, without checks.
 */
package com.valteren.newchat.bean;

public class UserBean {

    private String userName;
    private String face;
    private String sex;
    private String department;
    /**
     * A primitive boolean, so isFriend returns false until setFriend(true) is called.
     */
    private boolean friend;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
