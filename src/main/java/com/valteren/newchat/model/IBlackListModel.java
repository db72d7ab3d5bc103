/*
 * Paged black list fetch, plus one call that adds or removes an id depending on the isBlack flag.
 */
package com.valteren.newchat.model;

public interface IBlackListModel {
    void getBlackList(int page, int pageSize, OnResponseListener l);
    void addOrRemoveBlack(String id, boolean isBlack, OnResponseListener l);
}
