/*
 * Model call that changes a user's password from oldPwd to newPwd and reports through l.
 */
package com.valteren.newchat.model;

public interface IChangePasswordModel {
    void changePwd(String userId,String oldPwd, String newPwd,OnResponseListener l);

}
