/*
 * Requests a phone verification code by posting the phone number, then passes the raw response
 * bean to the listener on success, or the message and code on failure. A second builder assembles
 * a body containing a check_code flag, the number and the entered code.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IAuthCodeModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class AuthCodeModelImpl extends BaseHttpRequest implements IAuthCodeModel {

    public AuthCodeModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getVerifyCode(String phone_number, final OnResponseListener responseListener) {
        post("http://native.example:9002/nativeapi/app_send_phone_code", getVerifyCodeJson(phone_number), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // The whole BaseBean is returned unparsed, so callers read any result fields
                // themselves.
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                responseListener.onFailed(errorMsg, errorCode);
            }
        });
    }

    private JSONObject getVerifyCodeJson(String phone_number) {
        JSONObject json = JsonUtils.getJson(mContext);

        json.put("phone_number", phone_number);
        return json;
    }

    /**
     * check_code is sent as a JSON boolean alongside the phone number and the code.
     */
    private JSONObject getCheckCode(String phone_number, String phone_code, boolean check_code) {
        JSONObject json = JsonUtils.getJson(mContext);

        json.put("check_code", check_code);
        json.put("phone_number", phone_number);
        json.put("phone_code", phone_code);
        return json;
    }
}
