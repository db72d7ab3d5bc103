/*
 * Files a complaint by POSTing the moment id, the reported user's id and name, the complaint type
 * and its source as JSON. On success the raw BaseBean is handed to the listener, so callers read
 * its fields themselves. Failures are passed on with message and tag.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IWhistleBlowingModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class WhistleBlowingModelImpl extends BaseHttpRequest implements IWhistleBlowingModel {

    public WhistleBlowingModelImpl(Context context) {
        super(context);
    }


    @Override
    public void report(String momentId,String reUserId,String reName,String complainType,String complainFrom,final OnResponseListener listener) {
        // Uses the IHttpCall overload of doPost, which hands the JSON to HttpClient without the
        // "value" wrapping that post applies.
        doPost("http://service-one.example/edudotapi/api/v1/Complain/ComplainByType",
                getJson( momentId,  reUserId,  reName,  complainType,complainFrom), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        // No parsing is done here; the listener gets the whole response bean.
                        listener.onSuccess(json);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String tag) {
                        listener.onFailed(msg, tag);
                    }
                });
    }

    /**
     * Each argument is stored under a key of the same name on top of the shared base object from
     * JsonUtils.getJson.
     */
    private JSONObject getJson(String momentId, String reUserId, String reName, String complainType, String complainFrom) {
        JSONObject json= JsonUtils.getJson(mContext);
        json.put("momentId",momentId);
        json.put("reUserId",reUserId);
        json.put("reName",reName);
        json.put("complainType",complainType);
        json.put("complainFrom",complainFrom);
        return json;
    }


}
