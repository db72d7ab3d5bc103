/*
 * Changes the current user's phone number with a PUT whose path carries the stored old number and
 * whose body carries the new number and the verification code. It uses the string-based
 * IHttpNewCall, so the response is parsed here, and a successful HTTP call can still be reported
 * as a failure depending on the data object.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IChangePhoneNumberModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.JsonUtils;

public class ChangePhoneNumberModelImpl extends BaseHttpRequest implements IChangePhoneNumberModel {
    public ChangePhoneNumberModelImpl(Context context) {
        super(context);
    }

    @Override
    public void changePhoneNumber(String phone_number, String verificationCode, final OnResponseListener listener) {
        // The old number in the path comes from the locally stored user info, not from the caller.
        doPut(String.format("http://api.example/api/v1/User/ResetPhone/%s/Phone", Constants.getUserInfo("phone_number", mContext)),
                getJson(phone_number, verificationCode), new IHttpNewCall() {

                    @Override
                    public void onSuccess(String json, String successCode) {
                        JSONObject jsonObject = JsonUtils.getJsonObject(json);
                        // Outcomes by case: data with success true gives onSuccess with the raw
                        // JSON string; data with success false gives onFailed with failReason;
                        // missing data gives onFailed with the top-level msg. Both failure cases
                        // pass successCode, because the HTTP call itself succeeded.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null) {
                            Boolean success = jsonObject1.getBoolean("success");
                            if (success) {
                                listener.onSuccess(json);
                            } else {
                                String failReason = jsonObject1.getString("failReason");
                                listener.onFailed(failReason, successCode);
                            }
                        } else {
                            listener.onFailed(jsonObject.getString("msg"), successCode);
                        }
                    }

                    @Override
                    public void onFailure(String json, String errorMsg, String errorCode) {
                        listener.onFailed(errorMsg, errorCode);
                    }
                });
    }

    private JSONObject getJson(String phone_number, String verificationCode) {
        JSONObject json = JsonUtils.getJson(mContext);

        json.put("newPhone", phone_number);
        json.put("validateCode", verificationCode);
        return json;
    }

}
