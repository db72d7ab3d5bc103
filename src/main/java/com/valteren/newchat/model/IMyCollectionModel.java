/*
 * Collection model: lists, adds and removes saved items, saves chat text or chat pictures, and
 * loads saved chat item details. Several older methods are deprecated alongside paged or id-based
 * replacements.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.PictureBean;

public interface IMyCollectionModel {
    /**
     * Deprecated methods stay declared, so every implementer must still provide them.
     */
    @Deprecated
    void getCollectList(String userId, long time, int page, OnResponseListener l);

    /**
     * The current list call pages by page number and pageSize and takes no user id.
     */
    void getCollectionList(int page, int pageSize, OnResponseListener l);
    @Deprecated
    void addCollect(String userId, String content, OnResponseListener l);

    void addCollection(String userId, String content, OnResponseListener l);

    @Deprecated
    void disCollect(String userId, String collectId, OnResponseListener l);

    /**
     * disCollection removes by a single id, without the user id that the deprecated form took.
     */
    void disCollection(String id, OnResponseListener l);

    void addCollectionChatText(String chatRoomType, String chatId, OnResponseListener l);

    /**
     * Chat pictures are saved from a PictureBean, while chat text is saved by chat id.
     */
    void addCollectionChatPicture(String chatRoomType, PictureBean picModel, OnResponseListener l);

    void getChatTextCollectionDetail(String id, OnResponseListener l);

    void getChatPictureCollectionDetail(String id, OnResponseListener l);
}
