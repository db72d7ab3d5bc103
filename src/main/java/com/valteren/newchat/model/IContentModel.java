/*
 * Content search paged by lastId; the deprecated overload scopes by room id, and the current one
 * by an int type.
 */
package com.valteren.newchat.model;

public interface IContentModel {
    @Deprecated
    void searchContent(String keyword,String roomId,int lastId,OnResponseListener l);
    void searchContent(String keyword, int type, int lastId, OnResponseListener l);

}
