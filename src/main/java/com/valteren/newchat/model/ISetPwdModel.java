/*
 * Model call setPwd, which takes lastId and an isFirstLogin string and reports through l.
 */
package com.valteren.newchat.model;

public interface ISetPwdModel {
    void setPwd(String lastId, String isFirstLogin, OnResponseListener l);
}
