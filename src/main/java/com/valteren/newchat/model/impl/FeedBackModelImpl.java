/*
 * Submits a user feedback message together with optional contact details as a single POST, and
 * reports the raw response to the listener. The body comes from getJson, which starts from the
 * context-based JSON object produced by JsonUtils and adds two fields.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.model.IFeedBackModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.JsonUtils;

public class FeedBackModelImpl extends BaseHttpRequest implements IFeedBackModel {

    public FeedBackModelImpl(Context context) {
        super(context);
    }

    @Override
    public void feedBack(String message, String contact, final OnResponseListener responseListener) {
        String url = "http://api.example/edudotapi/api/v1/Feedbacks";
        // doPost with IHttpNewCall hands back the raw response text, and it reaches onSuccess
        // without any check of a code inside the body.
        doPost(url, getJson(message, contact), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String callBack) {
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(String error, String msg, String callBack) {
                responseListener.onFailed(msg, callBack);
            }
        });
    }

    /**
     * The key names "message" and "contact" are what the server reads, so keep them as they are.
     */
    private JSONObject getJson(String message, String contact) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("message", message);
        json.put("contact", contact);
        return json;
    }
}
