/*
 * User info model: fetches one user or a list of users, or binds a user's info directly onto a
 * given ImageView and TextView.
 */
package com.valteren.newchat.model;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public interface IUserInfoModel {

    void getUserInfo(String userId, OnResponseListener l);

    /**
     * This overload has no l, so it binds the views but gives the caller no result; the next
     * overload also reports through l.
     */
    void setUserInfo(String userId, ImageView ivHead, TextView tvTitle);

    void setUserInfo(String userId, ImageView ivHead, TextView tvTitle, OnResponseListener l);

    void getUserInfo(List<String> list, OnResponseListener l);
}
