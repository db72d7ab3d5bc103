/*
 * Holds search results as two raw strings, one for moments and one for users, with no parsing
 * here.
 */
package com.valteren.newchat.bean;

public class SearchBean {
    private String moments;
    private String users;

    public String getMoments() {
        return moments;
    }

    public void setMoments(String moments) {
        this.moments = moments;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }
}
