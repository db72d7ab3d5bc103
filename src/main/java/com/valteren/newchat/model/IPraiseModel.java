/*
 * Praise list model; the current overload pages a moment's likes by an int lastId and takeSize.
 */
package com.valteren.newchat.model;

public interface IPraiseModel {
    @Deprecated
    void getPraiseList(String userId, String id, boolean isDynamic, OnResponseListener l);

    void getPraiseList(String momentId, int lastId, int takeSize, OnResponseListener l);
}
