/*
 * Logs a user out by POSTing userId and the push id. The listener's onSuccess receives null
 * whatever the response holds, and a failure passes its message and tag to onFailed.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.ISettingModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class SettingModelImpl extends BaseHttpRequest implements ISettingModel {

    public SettingModelImpl(Context context) {
        super(context);
    }

    @Override
    public void loginout(String userId, String jPushId, final OnResponseListener listener) {
        post("http://chat.example:9002/nativeapi/app_logout", getJson(userId,jPushId),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Null is passed on purpose, so a listener must not dereference the success
                // argument for this call.
                listener.onSuccess(null);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    private JSONObject getJson(String userId, String jPushId){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("userId", userId);
        // The push id is sent under the short key jid.
        dataObject.put("jid", jPushId);
        return dataObject;
    }

}
