/*
 * Loads home-screen banners, the full app list and a cheat-app list from the server, converting
 * each response's data into a bean list for the listener. The banner and app calls use
 * SharedPreferences as a fallback cache keyed by the request URL. Each success stores the raw data
 * string, and a later failure replays the stored string if one exists, reporting success instead
 * of failure. The cheat-app call has no cache and passes failures straight through.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.valteren.newchat.bean.AppTagInfoNewBean;
import com.valteren.newchat.bean.BannerBean;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.CheatAppBean;
import com.valteren.newchat.model.IAppModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppModelImpl extends BaseHttpRequest implements IAppModel {
    public AppModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getBanners(String itcode, final OnResponseListener onResponseListener) {
        get("http://gate.example/edudotapi/api/v1/Slides", getJson(itcode), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // The raw data string is cached under the request URL before parsing, so a later
                // failed request can rebuild the same list.
                SharedPreferencesUtils.getInstance(mContext).put(
                        "http://gate.example/edudotapi/api/v1/Slides", json.getData().toString());

                List<BannerBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), BannerBean.class);
                onResponseListener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                SharedPreferencesUtils spUtils = SharedPreferencesUtils.getInstance(mContext);
                // An empty default means nothing has been cached yet, and only then does the
                // failure reach the listener. Example: a first launch offline gets onFailed, while
                // an offline launch after one good load gets the old banners through onSuccess.
                String app_slides = spUtils.get("http://gate.example/edudotapi/api/v1/Slides", "").toString();
                if (TextUtils.isEmpty(app_slides)) {
                    onResponseListener.onFailed(errorMsg, errorCode);
                } else {
                    List<BannerBean> mItems = JsonUtils.getArrayBean(app_slides, BannerBean.class);
                    onResponseListener.onSuccess(mItems);
                }
            }
        });
    }

    /**
     * Fetches without parameters and without any cache fallback, so every failure reaches the
     * listener.
     */
    @Override
    public void getCheatApp(final OnResponseListener onResponseListener) {
        get("http://gate.example/edudotapi/api/v1/CheatApps", null, new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                List<CheatAppBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), CheatAppBean.class);
                onResponseListener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                onResponseListener.onFailed(errorMsg, errorCode);
            }
        });
    }

    @Override
    public void getAllAppNew(final OnResponseListener onResponseListener) {
        get("http://gate.example/edudotapi/api/v1/Apps", null, new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // Same caching pattern as the banners, keyed by the apps URL, so the two caches
                // never overwrite each other.
                SharedPreferencesUtils.getInstance(mContext).put(
                        "http://gate.example/edudotapi/api/v1/Apps", json.getData().toString());

                List<AppTagInfoNewBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), AppTagInfoNewBean.class);
                onResponseListener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                SharedPreferencesUtils spUtils = SharedPreferencesUtils.getInstance(mContext);
                String app_apps = spUtils.get("http://gate.example/edudotapi/api/v1/Apps", "").toString();
                if (TextUtils.isEmpty(app_apps)) {
                    onResponseListener.onFailed(errorMsg, errorCode);
                } else {
                    List<AppTagInfoNewBean> mItems = JsonUtils.getArrayBean(app_apps, AppTagInfoNewBean.class);
                    onResponseListener.onSuccess(mItems);
                }
            }
        });
    }

    /**
     * 获取首页app列表参数
     */
    private Map<String, Object> getapp() {
        Map<String, Object> map = new HashMap<>();
        map.put("AppType", 1);
        return map;
    }
}
