/*
 * Chat model contract covering message history paging, sending, saving and deleting, withdrawing
 * and forwarding, file and image uploads, cancelling a request by tag, and translation. Methods
 * that take l report through it, and the rest return nothing to the caller.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.MessageBean;

import java.util.List;

public interface IChatModel {
    @Deprecated
    void getGroupEntry(String groupId, String userId, OnResponseListener l);

    /**
     * There are two deleteMsg overloads, one by a single id and one by chat id plus message id;
     * neither takes a listener, so neither gives the caller a result.
     */
    void deleteMsg(String id);

    void deleteMsg(String chatId, String msgId);

    void withdraw(String chatId, String msgId,String type, OnResponseListener l);

    void transmitMsg(String userId, String token, String sourceId, String chartId, String type, OnResponseListener l);

    /**
     * History is paged by page number and pageSize within one room id.
     */
    void getHistoryMsg(String roomId, int page, int pageSize, OnResponseListener l);

    void sendMsg(MessageBean msg, OnResponseListener l);

    /**
     * save takes no listener and returns void, so the caller gets no result from it.
     */
    void save(MessageBean msg);

    void doPostPicture(String filePath, OnResponseListener l);

    /**
     * Batch form of doPostPicture that takes a list of file paths in one call.
     */
    void doPostPictures(List<String> select, OnResponseListener l);

    void doPostCover(String filePath, OnResponseListener l);


    void doPostHeader(String filePath, OnResponseListener l);

    void doPostFile(String filePath, OnResponseListener l);

    void cancelRequestUrl(String tag);

    void translate(String content, OnResponseListener l);
}
