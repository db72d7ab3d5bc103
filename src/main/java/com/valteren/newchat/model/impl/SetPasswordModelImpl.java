/*
 * Changes an account password with a PUT whose path contains the phone number and whose body
 * repeats the phone and the password. It uses IHttpNewCall, so on success the listener receives
 * the raw response string instead of a parsed BaseBean.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.model.ISetPasswordModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.JsonUtils;

public class SetPasswordModelImpl extends BaseHttpRequest implements ISetPasswordModel {

    public SetPasswordModelImpl(Context context) {
        super(context);
    }

    @Override
    public void changePassword(String phone, String password, final OnResponseListener listener) {
        // For phone "123", String.format makes the path end in accounts/123/password.
        String url = String.format("http://gateway.example/usercenterapi/api/v1/accounts/%s/password",phone);
        doPut(url,getJson(phone,password),new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                // The string is handed over unparsed, so callers must read any result fields
                // themselves.
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(String json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    private JSONObject getJson(String phone, String password){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("phone", phone);
        dataObject.put("password", password);
        return dataObject;
    }

}
