/*
 * Model call that changes the password, given a request type and the old password.
 */
package com.valteren.newchat.model;

public interface ISetPasswordModel {
    void changePassword(String requestType,String oldpassword,  OnResponseListener l);
}
