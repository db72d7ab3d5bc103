/*
 * Moment feed model: fetches moments paged from a String lastId, saves HomePageBean lists to the
 * DB per user, reads saved history by user id or info id, and deletes by user id.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.HomePageBean;

import java.util.List;

public interface IHomeAlumniCircleModel {
    /**
     * Besides the cursor, requestTag and the isNEW flag shape each fetch; the method returns void,
     * so pages come back only through l.
     */
    void SchoolMoments(final String lastId, int requestTag,boolean isNEW,OnResponseListener l);
    void deleteCircleWithUserId(String userId, OnResponseListener l);
    void saveDb(List<HomePageBean> discoveries, String userId, OnResponseListener l);
    void getHistory(String userId,OnResponseListener l);

    void getHistorybyinfoid(String infoid,OnResponseListener l);
}
