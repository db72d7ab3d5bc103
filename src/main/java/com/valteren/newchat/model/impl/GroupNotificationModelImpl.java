/*
 * Fetches a group's notice list by posting the user id and group id to the notice service. The
 * data part of the response is parsed into a GroupNotificationBean, and that bean is passed to the
 * caller instead of the raw response. Failures forward the message and tag unchanged.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.GroupNotificationBean;
import com.valteren.newchat.model.IGroupNotificationModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class GroupNotificationModelImpl extends BaseHttpRequest implements IGroupNotificationModel {
    public GroupNotificationModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getNoticeList(String userId, String groupId, final OnResponseListener responseListener) {
        post("http://notice.example:9002/nativeapi/group_notice_list", getJson(userId, groupId), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // The data payload is turned back into a JSON string and parsed into
                // GroupNotificationBean, so the listener receives the typed bean, not the BaseBean
                // wrapper.
                GroupNotificationBean bean = JsonUtils.getBaseBean(json.get_data().toString(), GroupNotificationBean.class);

                responseListener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                responseListener.onFailed(msg, tag);
            }
        });
    }

    /**
     * Both ids go on top of the shared base object from JsonUtils.getJson.
     */
    private JSONObject getJson(String userId, String groupId) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("groupId", groupId);
        return json;
    }
}
