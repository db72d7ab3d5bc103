/*
 * Model call that logs out with the access and refresh tokens and reports through l.
 */
package com.valteren.newchat.model;

public interface ISettingModel {
    void loginout(String accessToken, String refreshToken, OnResponseListener l);
}
