/*
 * Model call that resets the password for a phone, given a new password and a code.
 */
package com.valteren.newchat.model;

public interface IFoundPwdModel {
    void resetPwd(String phone, String password, String code, OnResponseListener l);
}
