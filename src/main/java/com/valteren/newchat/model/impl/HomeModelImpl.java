/*
 * Talks to the backend for home-screen setup: checks for a newer app version, fetches two pieces
 * of display info, and registers or deregisters the device for JPush notifications. Request bodies
 * start from the common JSON that JsonUtils.getJson builds from mContext, with platform added as
 * the app or device type.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.AppNewVersionBean;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.NewStudentInfoTimeBean;
import com.valteren.newchat.model.IHomeModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.okhttp.IHttpNewCall;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.LogUtils;

import java.util.HashMap;

public class HomeModelImpl extends BaseHttpRequest implements IHomeModel {
    private final String platform = "Android";

    public HomeModelImpl(Context context) {
        super(context);
    }

    @Override
    public void checkApp(String version, final OnResponseListener listener) {
        // Parses the raw body itself: code 200 with non-empty data becomes an AppNewVersionBean
        // for onSuccess. Code 200 with empty data returns with no callback at all, and any other
        // code sends the server's msg to onFailed.
        doPost("https://gate.newchat.example/edudotapi/api/v1/AppVersions", getVersionJson(version), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                BaseBean baseBean = JsonUtils.getBaseBean(json, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    if (TextUtils.isEmpty(baseBean.getData().toString())) {
                        return;
                    }
                    AppNewVersionBean bean = JsonUtils.getBaseBean(baseBean.getData().toString(), AppNewVersionBean.class);
                    listener.onSuccess(bean);
                } else {
                    listener.onFailed(baseBean.getMsg(), tag);
                }
            }

            @Override
            public void onFailure(String json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * 获取    个人信息界面   新生信息界面范围
     *
     * @param listener
     */
    @Override
    public void getNewStudentInfoTime(final OnResponseListener listener) {
        doGet("https://api.newchat.example/api/v1/WelcomeNew/GetAlertInfo", new HashMap<String, String>(), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                BaseBean baseBean = JsonUtils.getBaseBean(json, BaseBean.class);
                // Codes other than 200 end without calling the listener, so a caller waiting for
                // onSuccess or onFailed gets neither.
                if (baseBean.getCode() == 200) {
                    NewStudentInfoTimeBean newStudentInfoTimeBean = JsonUtils.getBaseBean(baseBean.getData().toString(), NewStudentInfoTimeBean.class);
                    listener.onSuccess(newStudentInfoTimeBean);
                }
            }

            @Override
            public void onFailure(String json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    /***
     * 获取迟到界面的toplayout
     * @param listener
     */
    @Override
    public void getTopWebViewShow(final OnResponseListener listener) {
        doGet("https://api.newchat.example/api/v1/LateSignIn/GetWebInfo", new HashMap<String, String>(), new IHttpNewCall() {
            @Override
            public void onSuccess(String json, String tag) {
                LogUtils.e("--top",json);
                BaseBean baseBean = JsonUtils.getBaseBean(json, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    // data is passed on unparsed, in whatever type getBaseBean gave it; other
                    // codes again produce no callback.
                    listener.onSuccess(baseBean.getData());
                }
            }

            @Override
            public void onFailure(String json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    /***
     * 推送注册
     */
    @Override
    public void registerDevice() {
        // With a null callback the response is neither parsed nor reported; the body comes from
        // getJson.
        doPut("https://gate.newchat.example/noticepush/api/v1/Devices/Register", getJson(), (IHttpCall) null);
    }

    /***
     * 推送注销
     */
    @Override
    public void deregisterDevice() {
        // Sent with no body at all, unlike registration.
        doPut("https://gate.newchat.example/noticepush/api/v1/Devices/Deregister", null, (IHttpCall) null);
    }

    /**
     * Adds the caller's version string and appType "Android" to the common JSON.
     */
    private JSONObject getVersionJson(String version) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("version", version);
        json.put("appType", platform);
        return json;
    }

    private JSONObject getJson() {
        JSONObject json = JsonUtils.getJson(mContext);
        // Collects the OS release, model, device id, app version, JPush registration id and device
        // type for registration.
        json.put("sysVersion", android.os.Build.VERSION.RELEASE);
        json.put("phoneModel", Build.MODEL);
        json.put("imei", DeviceUtils.getDeviceId(mContext));
        json.put("apkVersion", DeviceUtils.getVersion(mContext));
        json.put("registrationId", JPushInterface.getRegistrationID(mContext));
        json.put("deviceType", platform);

        // Calls getRegistrationID a second time just for this log line.
        LogUtils.e("---registrationId-----" + JPushInterface.getRegistrationID(mContext));

        return json;
    }

}
