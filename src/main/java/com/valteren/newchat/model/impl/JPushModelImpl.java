/*
 * Registers the device for push notices. bindJPush builds one JSON body from the base body plus
 * platform, device and JPush details, and sends it with a PUT. It then passes the raw reply, or
 * the failure message and tag, to the listener.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IJPushModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.JsonUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds this device's JPush registration id to the signed-in user, reporting the result.
 */
public class JPushModelImpl extends BaseHttpRequest implements IJPushModel {

    public JPushModelImpl(Context context) {
        super(context);
    }

    @Override
    public void bindJPush(final OnResponseListener listener) {
        JSONObject json = JsonUtils.getJson(mContext);
        // The OS release and model come from android.os.Build, while the device id and app version
        // come from DeviceUtils.
        json.put("sysVersion", Build.VERSION.RELEASE);
        json.put("phoneModel", Build.MODEL);
        json.put("imei", DeviceUtils.getDeviceId(mContext));
        json.put("apkVersion", DeviceUtils.getVersion(mContext));
        // The registration id is read at call time, so the request carries whatever JPushInterface
        // reports at that moment.
        json.put("registrationId", JPushInterface.getRegistrationID(mContext));
        json.put("deviceType", "Android");
        doPut("https://gate.newchat.example/noticepush/api/v1/Devices/Register", json, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean bean, String tag) {
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean bean, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }
}
