/*
 * Asks the server about an account's bind status by posting organisation, student number and
 * password, then forwards the raw response bean, or the failure message and code, to the listener.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IBindAccountInfoModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class BindAccountInfoModelImpl extends BaseHttpRequest implements IBindAccountInfoModel {
    public BindAccountInfoModelImpl(Context context) {
        super(context);
    }
    @Override
    public void chechUserBindStatus(String org_id, String studentNum, String pwd, final OnResponseListener responseListener) {
        post("http://native.example:9002/nativeapi/app_check_bind_account", getJson(org_id, studentNum, pwd), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // No parsing happens here; the listener gets the BaseBean exactly as received.
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                responseListener.onFailed(errorMsg, errorCode);
            }
        });
    }

    private JSONObject getJson(String org_id, String studentNum, String pwd) {
        JSONObject json = JsonUtils.getJson(mContext);

        // The organisation id is sent under the key enterprise and the student number under
        // studentnum, so the parameter names differ from the wire keys.
        json.put("enterprise", org_id);
        json.put("studentnum", studentNum);
        json.put("pwd", pwd);
        return json;
    }

}
