package com.valteren.newchat.model;

import com.valteren.newchat.bean.HomePageBean;

import java.util.List;

/**
 * Discover feed model: fetches by lastId and type, fetches upward by requestTag, saves
 * HomePageBean lists per user, and reads history by user id or info id.
 */
public interface IHomeDiscoverModel {
    void getDiscoverys(String lastId, int type,OnResponseListener l);
    void getUpDiscoverys(final String lastId, int requestTag,OnResponseListener l);
    void saveDb(List<HomePageBean> discoveries, String userId, OnResponseListener l);
    void getHistory(String userId,OnResponseListener l);
    void getHistorybyinfoid(String infoid,OnResponseListener l);
}
