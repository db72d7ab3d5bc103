/*
 * Model call that binds an account given a type, a request type, a name and a verify code.
 */
package com.valteren.newchat.model;

public interface IBindAccountModel {
    void bindAccount(String type, String RequestType, String name, String verifycode, OnResponseListener l);
}
