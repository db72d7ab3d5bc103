/*
 * Changes a user's password by posting the user id with the old and new passwords, then returns
 * the raw response bean, or the failure message and code, to the listener.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IChangePasswordModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class ChangePasswordModelImpl extends BaseHttpRequest implements IChangePasswordModel {
    public ChangePasswordModelImpl(Context context) {
        super(context);
    }

    @Override
    public void changePwd(String userId, String oldPwd, String pwd, final OnResponseListener responseListener) {
        post("http://native.example:9002/nativeapi/app_set_pwd", getJson(userId, oldPwd, pwd), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // Nothing is parsed here; checking the server's verdict is left to the listener.
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                responseListener.onFailed(errorMsg, errorCode);
            }
        });
    }


    private JSONObject getJson(String userId, String oldPwd, String pwd) {
        JSONObject json = JsonUtils.getJson(mContext);
        // Both passwords go into the same body as given, with no local comparison or emptiness
        // check.
        json.put("userId", userId);
        json.put("oldPwd", oldPwd);
        json.put("pwd", pwd);
        return json;
    }

}
