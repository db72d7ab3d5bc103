/*
 * Sets a password by POSTing the phone number and the new password. On success the response
 * BaseBean goes to the listener as is, and on failure the message and tag go to onFailed.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.ISetPwdModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class SetPwdModelImpl extends BaseHttpRequest implements ISetPwdModel {

    public SetPwdModelImpl(Context context) {
        super(context);
    }

    @Override
    public void setPwd(String phoneNumber, String pwd, final OnResponseListener responseListener) {
        post("http://chat.example:9002/nativeapi/app_set_pwd", getJson(phoneNumber,pwd),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                responseListener.onFailed(msg,tag);
            }
        });
    }

    /**
     * The phone number goes under the key userId and the password under pwd, both added to the
     * base object from JsonUtils.getJson.
     */
    private JSONObject getJson(String phoneNumber, String pwd){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("userId", phoneNumber);
        dataObject.put("pwd", pwd);
        return dataObject;
    }

}
