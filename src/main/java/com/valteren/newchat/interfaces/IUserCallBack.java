/*
 * Callback that hands back a user id together with a user name.
 */
package com.valteren.newchat.interfaces;

public interface IUserCallBack {
    void onCallBack(String userId, String userName);
}
