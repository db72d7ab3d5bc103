/*
 * Describes one user search result with id, name, small picture and department, plus a follow
 * flag. The user key is named id here, not userId as in other user beans. The flag defaults to
 * false, so a result whose flag was never set shows as not followed.
 */
package com.valteren.newchat.bean;

public class SearchUserBean {

    private String id;
    private String name;
    private String pictureMin;
    private String department;
    private boolean follow;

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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
