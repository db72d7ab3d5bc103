/*
 * Login model: requests and checks SMS codes, logs in by phone with device and push details, logs
 * in by a scanned code, and refreshes tokens.
 */
package com.valteren.newchat.model;

public interface ILoginNewModel {
    void authCode(String phone, String code, OnResponseListener l);

    void getPhoneCode(OnResponseListener l);//获取验证码（用于登录用）

    /**
     * Besides phone and code, login sends device id, device name, system, system version and push
     * id.
     */
    void login(String phone, String code, String deviceId, String deviceName, String system, String systemVersion, String pushId, OnResponseListener l);//短信模式登录

    void scanLogin(String mCode, OnResponseListener l);//扫码登录

    /**
     * refreshToken takes the current token, its expires value and the refresh token, all as
     * strings.
     */
    void refreshToken(String token, String expires, String refreshToken, OnResponseListener l);
}
