/*
 * News model: fetches org info from lastid, fetches discoveries by a String request tag, and saves
 * HomePageBean lists per user.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.HomePageBean;

import java.util.List;

public interface INewsModel {
    void getOrginfo(String lastid, OnResponseListener l);

    void getUpDiscoveries(final String lastId, String requestTag,OnResponseListener l);

    void saveDb(List<HomePageBean> discoveries, String userId, OnResponseListener l);
}
