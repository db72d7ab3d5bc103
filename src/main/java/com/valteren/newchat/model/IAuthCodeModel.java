/*
 * Single model call that requests a verify code for a phone number, answered through l.
 */
package com.valteren.newchat.model;

public interface IAuthCodeModel {
    void getVerifyCode(String phone, OnResponseListener l);
}
