/*
 * Wraps the user-profile endpoints in calls that report back through OnResponseListener. Each
 * public method builds a URL with the account id in the path, sends a JSON body made by one of the
 * private getJson overloads, and relays the outcome to the listener from inside an anonymous
 * callback. Reads and updateUser go through IHttpCall, whose callbacks get a parsed BaseBean. The
 * field setters go through IHttpNewCall, whose callbacks get the raw response string. Failures
 * always pass only the message and callBack string to listener.onFailed and drop the error object.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.AccountInfoBean;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IEditProfileModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.JsonUtils;

public class EditProfileModelImpl extends BaseHttpRequest implements IEditProfileModel {

    public EditProfileModelImpl(Context context) {
        super(context);
    }

    @Override
    public void setHead(String userId, final OnResponseListener listener) {
    }

    @Override
    public void getAccount(String accountId, final OnResponseListener listener) {
        // A GET with the account id in the path and no query map. On success, the envelope's data
        // node is turned back into text and bound to AccountInfoBean, so the listener receives the
        // typed account rather than the envelope.
        doGet(String.format("http://api.example/usercenterapi/api/v1/Accounts/%s", accountId), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                AccountInfoBean bean = JsonUtils.getBaseBean(json.getData().toString(), AccountInfoBean.class);
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void setBirthdate(String userId, long birthdate, final OnResponseListener listener) {
        // A PUT with a body that carries only the birth date. The raw response text goes straight
        // to onSuccess, and no code inside the body is checked, so any failure the server reports
        // in the payload still counts as success here.
        doPut(String.format("http://api.example/usercenterapi/api/v1/Accounts/%s/BirthDate", userId), getJson(birthdate), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String callBack) {
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(String error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void setAddress(String userId, String province, String city, String county, final OnResponseListener listener) {
        // The three address parts travel as separate fields in one PUT body. Two-argument and
        // three-argument String calls resolve to different getJson overloads, so changing the
        // argument count changes which body gets built.
        doPut(String.format("http://api.example/usercenterapi/api/v1/Accounts/%s/Address", userId), getJson(province, city, county), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String callBack) {
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(String error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void setPicture(String userId, String picture, String pictureMin, final OnResponseListener listener) {
        // Sends both the full picture and the smaller pictureMin reference in one request, so the
        // two are updated together.
        doPut(String.format("http://api.example/usercenterapi/api/v1/Accounts/%s/Picture", userId), getJson(picture, pictureMin), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String callBack) {
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(String error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void updateUser(String userId, String signature, String address, String birthday, JSONArray backgrounds, final OnResponseListener listener) {
        // Goes to a different service than the other calls in this class and uses post with
        // IHttpCall. The listener therefore receives the whole BaseBean envelope, not a string or
        // the unwrapped data.
        String url = "http://native.example:9002/nativeapi/user_update";
        post(url, getJson(userId, signature, address, birthday, backgrounds), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    /**
     * Builds the updateUser body. The overloads of getJson differ only in parameter count and
     * types, so keep each signature distinct.
     */
    private JSONObject getJson(String userId, String signature, String address, String birthday, JSONArray backgrounds) {
        // Each body starts from the object that JsonUtils.getJson builds for the context, so
        // whatever fields that helper adds are sent along with every request of this class.
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("signature", signature);
        json.put("address", address);
        json.put("birthday", birthday);
        // The array is put in as a nested JSON array, not a string, so the server receives a list
        // of backgrounds.
        json.put("backgrounds", backgrounds);
        return json;
    }

    private JSONObject getJson(String provice, String city, String county) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("province", provice);
        json.put("city", city);
        json.put("county", county);
        return json;
    }

    private JSONObject getJson(String picture, String pictureMin) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("picture", picture);
        json.put("pictureMin", pictureMin);
        return json;
    }

    private JSONObject getJson(long birthDate) {
        JSONObject json = JsonUtils.getJson(mContext);
        // The long is stored as a JSON number exactly as given. No unit conversion happens here.
        json.put("birthDate", birthDate);
        return json;
    }
}
