/*
 * Describes one user search hit: userId, userNameEn, a face string and whether that user is
 * already a friend. face here is a String, unlike the FaceBean object that SearchGroupBean holds,
 * so the two differ in form.
 */
package com.valteren.newchat.bean;

public class SearchFriendBean {

    private String userId;
    private String userNameEn;
    private String face;
    private boolean friend;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
