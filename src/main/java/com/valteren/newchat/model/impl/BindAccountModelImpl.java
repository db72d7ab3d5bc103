/*
 * Binds a phone number to a user account by posting the user id, mobile number, an optional
 * password and the verification code, then passes the raw response bean or the failure to the
 * listener.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IBindAccountModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class BindAccountModelImpl extends BaseHttpRequest implements IBindAccountModel {
    public BindAccountModelImpl(Context context) {
        super(context);
    }

    @Override
    public void bindAccount(String itcode, String phone_number, String pwd, String verificationCode, final OnResponseListener responseListener) {
        post("http://native.example:9002/nativeapi/app_bind_account", getJson(itcode, phone_number, pwd, verificationCode), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String successCode) {
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                responseListener.onFailed(errorMsg, errorCode);
            }
        });
    }

    private JSONObject getJson(String itcode, String phone_number, String pwd, String verificationCode) {
        JSONObject json = JsonUtils.getJson(mContext);

        // The itcode argument is sent as userId and the phone number as mobile.
        json.put("userId", itcode);
        json.put("mobile", phone_number);
        // The pwd key is left out entirely when the password is null or empty, so a bind without a
        // password sends only userId, mobile and phone_code on top of the base fields.
        if (!TextUtils.isEmpty(pwd)) {
            json.put("pwd", pwd);
        }
        json.put("phone_code", verificationCode);
        return json;
    }

}
