/*
 * Profile edit model: fetches the account, uploads the head image and tagged pictures, and sets
 * the address, birthdate and core profile fields.
 */
package com.valteren.newchat.model;

import com.alibaba.fastjson.JSONArray;

public interface IEditProfileModel {

    void getAccount(String userId, OnResponseListener l);


    void setHead(String file, OnResponseListener l);

    void setPicture(String tag,String file,String type, OnResponseListener l);

    void setAddress(String area, String country, String address,String type, OnResponseListener l);

    /**
     * The birthday is passed both as a string and as a long time value.
     */
    void setBirthdate(String birthday,long time,OnResponseListener l);

    /**
     * tagName is a fastjson JSONArray, so callers must build it before the call.
     */
    void updateUser(String name,String gender,String summary,String birthday,JSONArray tagName,OnResponseListener l);
}
