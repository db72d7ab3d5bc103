/*
 * Network model for feed actions, built on BaseHttpRequest: each method sends one request. On
 * success, most methods map the reply's data with JsonUtils before calling the OnResponseListener,
 * while every failure passes on msg and tag. The two like entry points share one private like
 * method, and deleteMoment also clears the local HomePageHelper cache.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.bean.WeatherBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.model.IHomePageModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Feed actions shared by the home screens: weather, deleting an own moment, and likes on moments,
 * comments and discoveries.
 */
public class HomePageModelImpl extends BaseHttpRequest implements IHomePageModel {

    public HomePageModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getWeather(String city, final OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The city goes out as a query parameter, and the data in the reply is mapped to one
        // WeatherBean.
        params.put("city", city);
        doGet("http://gateway.example/edudotapi/api/v1/Weathers", params, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                listener.onSuccess(JsonUtils.getBaseBean(json.getData().toString(), WeatherBean.class));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * The cached copy is dropped too, so the feeds do not show the moment again from the cache.
     */
    @Override
    public void deleteMoment(final String momentsId, final OnResponseListener listener) {
        doDelete(String.format("http://gateway.example/edudotapi/api/v1/Moments/%s", momentsId), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Runs only after the server confirms and before the listener is called, so a feed
                // refreshed from onSuccess no longer finds the moment in the cache. A failed
                // delete leaves the cache untouched.
                HomePageHelper.getInstance(mContext).deleteSingle(momentsId);
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * Callers pass (id, likeType "Moment" | "Comment", isLike, new like count). The reply is the
     * caller's own LikeBean.
     */
    @Override
    public void likeOrDisLike(String momentsId, String likeType, boolean like, int likeCount, OnResponseListener listener) {
        // Both public entry points funnel into like(); only the likeType string tells moments,
        // comments and discoveries apart.
        like(momentsId, likeType, like, listener);
    }

    /**
     * Same request as likeOrDisLike, with likeType "Discovery".
     */
    @Override
    public void DiscoverylikeOrDisLike(String momentsId, String likeType, boolean like, int likeCount, OnResponseListener listener) {
        like(momentsId, likeType, like, listener);
    }

    private void like(String id, String likeType, boolean like, final OnResponseListener listener) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("likeType", likeType);
        json.put("isLike", like);
        // PUT to Likes/{id}, with isLike true to like and false to unlike. For example, id "42",
        // likeType "Moment" and like false send PUT .../Likes/42 with likeType and isLike added to
        // the base body.
        doPut(String.format("http://gateway.example/edudotapi/api/v1/Likes/%s", id), json, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean bean, String tag) {
                // A reply without data reaches the listener as null, so callers must cope with a
                // null result; otherwise the data becomes a LikeBean.
                listener.onSuccess(bean.getData() == null ? null : JsonUtils.getBaseBean(bean.getData().toString(), LikeBean.class));
            }

            @Override
            public void onFailure(BaseBean bean, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }
}
