/*
 * Reads old, new and repeated new password strings and can finish its activity.
 */
package com.valteren.newchat.view;

public interface IChangePasswordView extends IBaseView{
    String getOldPwd();

    String getNewPwd();

    String getTryNewPwd();

    void finishActivity();
}
