/*
 * Runs the two content searches offered to the UI, each a single request whose response becomes a
 * list for the listener. One overload posts a JSON body built by getJson and parses the whole
 * get_data() payload as MyCollectBean items. The other sends query parameters from getParams with
 * doGet and parses only the moments field of getData() as HomePageBean items. Nothing is cached or
 * stored locally.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.MyCollectBean;
import com.valteren.newchat.model.IContentModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentModelImpl extends BaseHttpRequest implements IContentModel {

    public ContentModelImpl(Context context) {
        super(context);
    }

    /**
     * 查询内容
     *
     * @param userId   用户Id
     * @param key      关键字
     * @param page     当前页码
     * @param listener 返回结果
     */
    @Override
    public void searchContent(final String userId, String key, int page, final OnResponseListener listener) {
        // Here page travels as a JSON number inside the body, while the other overload sends it as
        // a string parameter.
        post("http://native.example:9002/nativeapi/fc_search",
                getJson(userId, key, page), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        List<MyCollectBean> mItems =
                                JsonUtils.getArrayBean(json.get_data().toString(), MyCollectBean.class);
                        listener.onSuccess(mItems);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String type) {
                        listener.onFailed(msg, type);
                    }
                });
    }

    @Override
    public void searchContent(String strValue, int page, int pageSize, final OnResponseListener listener) {
        doGet("http://gate.example/edudotapi/api/v1/SomethingSearchs/SomethingMomentOrDiscovery", getParams(strValue, page, pageSize), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Only the moments field of the response data becomes the result list.
                List<HomePageBean> mItems = JsonUtils.getArrayBean(JsonUtils.getString(json.getData().toString(),
                        "moments"), HomePageBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * 获取查询转Json
     *
     * @param userId 用户Id
     * @param key    关键字
     * @param page   当前页码
     * @return 返回json
     */
    private JSONObject getJson(String userId, String key, int page) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("key", key);
        json.put("page", page);
        return json;
    }

    /**
     * All values are strings: page 2 and pageSize 20 become "2" and "20". A fresh map is built for
     * each call, so no parameters carry over between searches.
     */
    private Map<String, String> getParams(String strValue, int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("strValue", strValue);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        return params;
    }
}
