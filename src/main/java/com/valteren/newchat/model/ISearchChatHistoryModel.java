/*
 * Model call that searches one room's chat history for a keyword.
 */
package com.valteren.newchat.model;

public interface ISearchChatHistoryModel {
    void searchHistory(String roomId, String keyword, OnResponseListener l);
}
