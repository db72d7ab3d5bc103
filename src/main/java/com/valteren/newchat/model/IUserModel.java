/*
 * User search model; the current overload pages by lastId with an explicit pageSize.
 */
package com.valteren.newchat.model;

public interface IUserModel {
    @Deprecated
    void searchUser(String search, String peopleId, int lastId, OnResponseListener l);

    void searchUser(String contents, int lastId, int pageSize, OnResponseListener l);
}
