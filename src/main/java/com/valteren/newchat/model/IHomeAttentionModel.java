package com.valteren.newchat.model;

import com.valteren.newchat.bean.HomePageBean;

import java.util.List;

/**
 * Attention feed model: fetches moments paged from a String lastId, saves HomePageBean lists per
 * user, reads history by user id or info id, and deletes by user id.
 */
public interface IHomeAttentionModel {
    /**
     * istRecord is a separate boolean alongside requestTag; the results come back through l.
     */
    void focusMoments(final String lastId, int requestTag,boolean istRecord,OnResponseListener l);
    void deleteAttentionWithUserId(String userId, OnResponseListener l);
    void saveDb(List<HomePageBean> bean, String userId, OnResponseListener l);
    void getHistory(String userId,OnResponseListener l);
    void getHistorybyinfoid(String infoid,OnResponseListener l);
}
