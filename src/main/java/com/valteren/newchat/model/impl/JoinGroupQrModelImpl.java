/*
 * Network model for the QR join flow, built on BaseHttpRequest. getgroupInfo maps the group to a
 * GroupDetailBean, isJoinGroup and joinGroup pass the raw BaseBean on, and every failure forwards
 * msg and tag. The three calls are independent, and nothing here makes a caller check membership
 * before joining.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.model.IJoinGroupQrModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

/**
 * Joining a group from its QR code: group info, the membership check and the join request.
 */
public class JoinGroupQrModelImpl extends BaseHttpRequest implements IJoinGroupQrModel {

    public JoinGroupQrModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getgroupInfo(String groupId, final OnResponseListener listener) {
        // The group id fills the %s slot of the path, and the reply's data is mapped to a single
        // GroupDetailBean.
        doGet(String.format("http://api.example/im/api/v1/Groups/%s", groupId), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                listener.onSuccess(JsonUtils.getBaseBean(json.getData().toString(), GroupDetailBean.class));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * The listener gets the whole BaseBean; its data is true when the caller is a member.
     */
    @Override
    public void isJoinGroup(String groupId, final OnResponseListener listener) {
        // The group id is the last path segment of the IsMember route; no data is parsed here.
        doGet(String.format("http://gate.example/im/api/v1/Groups/IsMember/%s", groupId), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void joinGroup(String groupId, String msg, final OnResponseListener listener) {
        // The join body is the base body from JsonUtils.getJson plus groupId and the caller's msg
        // text.
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("groupId", groupId);
        json.put("msg", msg);
        // Sent as a PUT. The listener gets the raw BaseBean, so the caller reads any result from
        // it directly.
        doPut("http://gate.example/im/api/v1/Groups/Join", json, new IHttpCall() {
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
