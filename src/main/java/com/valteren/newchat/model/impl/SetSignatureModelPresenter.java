/*
 * Updates a user's signature with a POST of userId and signature. On success it hands only
 * json.get_data() to the listener, not the whole BaseBean, and on failure it forwards the message
 * and tag.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.ISetSignatureModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class SetSignatureModelPresenter extends BaseHttpRequest implements ISetSignatureModel {

    public SetSignatureModelPresenter(Context context) {
        super(context);
    }

    @Override
    public void setSignature(String userId, String signature, final OnResponseListener listener) {
        post("http://chat.example:9002/nativeapi/user_set_signature",getJson(userId,signature),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Callers of onSuccess get the payload from get_data(), so they must not cast it
                // to BaseBean.
                listener.onSuccess(json.get_data());
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    /**
     * Adds userId and signature to the base object from JsonUtils.getJson.
     */
    private JSONObject getJson(String userId, String signature){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("userId", userId);
        dataObject.put("signature", signature);
        return dataObject;
    }

}
