/*
 * Resets an account password from a phone number, a new password and a validation code with a
 * single PUT. The response comes back as raw text through IHttpNewCall. It is then parsed into
 * BaseBean so the code inside the body can decide between success and failure, not just the
 * transport outcome.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IFoundPwdModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.JsonUtils;

public class FoundPwdModelImpl extends BaseHttpRequest implements IFoundPwdModel {

    public FoundPwdModelImpl(Context context) {
        super(context);
    }

    @Override
    public void resetPwd(String phoneNum, String pwd, String validateCode, final OnResponseListener listener) {
        String url = "http://api.example/usercenterapi/api/v1/Accounts/Password";
        doPut(url, getJson(phoneNum, pwd, validateCode), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String callBack) {
                // A transport-level success can still carry a rejection in the body, so the text
                // is parsed before the listener is told anything.
                BaseBean base = JsonUtils.getBaseBean(json, BaseBean.class);
                // Only a body code of exactly 200 counts as success. Any other code, for example
                // 400, is passed to onFailed with the server's own message and the callBack
                // string.
                if (base.getCode() == 200)
                    listener.onSuccess(json);
                else
                    listener.onFailed(base.getMsg(), callBack);
            }

            @Override
            public void onFailure(String error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    private JSONObject getJson(String phoneNum, String pwd, String validateCode) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("phone", phoneNum);
        json.put("password", pwd);
        json.put("validateCode", validateCode);
        return json;
    }
}
