/*
 * Publishing model; the current call takes content, an isPrivate string and a fastjson JSONArray
 * named bean.
 */
package com.valteren.newchat.model;

import com.alibaba.fastjson.JSONArray;

public interface IReleaseDynamicModel {
    @Deprecated
    void publish(String userId, String content, JSONArray bean, OnResponseListener l);

    void publishDynamic(String content, String isPrivate, JSONArray bean, OnResponseListener l);
}
