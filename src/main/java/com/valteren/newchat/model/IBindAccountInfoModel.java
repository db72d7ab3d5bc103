/*
 * Model call that checks bind status given a type, a request type and a name.
 */
package com.valteren.newchat.model;

public interface IBindAccountInfoModel {
    void chechUserBindStatus(String type, String RequestType, String name, OnResponseListener l);
}
