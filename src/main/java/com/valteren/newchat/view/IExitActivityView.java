/*
 * Finishes its activity and reads the login module type and login time as strings.
 */
package com.valteren.newchat.view;

public interface IExitActivityView extends IBaseView{
    void finishActivity();

    String getLoginModulType();

    String getLoginTime();
}
