/*
 * Declares paged lookups of visitors, reported through an OnResponseListener callback.
 */
package com.valteren.newchat.model;

public interface IVisitModel {
    @Deprecated
    void getVisitor(String orgId, String userId, int pageIndex, OnResponseListener responseListener);

    void getVisitor(int page, int pageSize, OnResponseListener responseListener);
}
