/*
 * Moment detail model: loads a moment, pages comments and likes, and posts or deletes comments,
 * with parallel discover variants keyed by infoId.
 */
package com.valteren.newchat.model;

public interface IHomePageDetailModel {
    void getMomentsDetail(String momentsId, boolean isDiscover, OnResponseListener l);

    /**
     * getComments pages from a String lastId, while getdisComments takes an infoId and a momentsId
     * instead.
     */
    void getComments(String momentsId, String lastId, int takeSize, OnResponseListener l);

    void getdisComments(String infoId, String momentsId, int takeSize, OnResponseListener l);
    /**
     * The deprecated detail and like calls remain declared, so every implementer still has to
     * provide them.
     */
    @Deprecated
    void getFriendCircleDetail(String feedId, String momentsId, OnResponseListener l);

    /**
     * comments sends the moment content along with the new comment content.
     */
    void comments(String momentsId, String momentContent, String content, OnResponseListener l);

    void discoverycomments(String infoId, String momentsId, String content, OnResponseListener l);

    void deleteComments(String feedId, OnResponseListener l);

    void disdeleteComments(String momentsId, OnResponseListener l);
    @Deprecated
    void zan(String feedId, String momentsId, OnResponseListener l);
    @Deprecated
    void disZan(String infoId, String momentsId, OnResponseListener l);

    /**
     * Likes are paged by page number and takeSize, unlike the lastId cursor used for comments.
     */
    void getLikeList(String momentsId, int page, int takeSize, OnResponseListener l);
}
