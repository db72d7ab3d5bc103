/*
 * Looks up ServiceNumberBean entries that match a key with a POST whose body getJson builds from
 * userId and key. The response's get_data() is parsed as an array, and the resulting list goes to
 * the listener. A failure passes its message and tag to onFailed.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.ServiceNumberBean;
import com.valteren.newchat.model.ISearchServiceModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class SearchServiceModelImpl extends BaseHttpRequest implements ISearchServiceModel {

    public SearchServiceModelImpl(Context context) {
        super(context);
    }

    @Override
    public void searchService(String userId, String key, final OnResponseListener responseListener) {
        post("http://chat.example:9002/nativeapi/pn_find", getJson(userId,key),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // get_data() is parsed as a JSON array here, so the listener receives a List of
                // ServiceNumberBean, not a single bean.
                List<ServiceNumberBean> bean = JsonUtils.getArrayBean(json.get_data().toString(),
                        ServiceNumberBean.class);
                responseListener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                responseListener.onFailed(msg,tag);
            }
        });
    }

    /**
     * Adds userId and key to the base object from JsonUtils.getJson, replacing any values already
     * held under those names.
     */
    private JSONObject getJson(String userId, String key){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("userId", userId);
        dataObject.put("key", key);
        return dataObject;
    }

}
