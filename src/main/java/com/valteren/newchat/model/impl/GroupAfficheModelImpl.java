/*
 * Handles group announcements through two routes. save posts the announcement to one service.
 * updateNotice puts it to another, and after the server accepts it, writes the same text into the
 * local group-detail store. The detail helper is held in a field, and two getJson overloads build
 * the two bodies.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.model.IGroupNoticeModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class GroupAfficheModelImpl extends BaseHttpRequest implements IGroupNoticeModel {

    /**
     * Field initializers run after super(context) returns, so getInstance sees mContext as the
     * base constructor left it.
     */
    private GroupDetailHelper detailHelper = GroupDetailHelper.getInstance(mContext);

    public GroupAfficheModelImpl(Context context) {
        super(context);
    }

    @Override
    public void save(String userId, String groupId, String content, final OnResponseListener listener) {
        String url = "http://native.example:9002/nativeapi/group_announcement";
        // This route makes no change to the local store. The listener just receives the BaseBean
        // envelope.
        post(url, getJson(userId, groupId, content), new IHttpCall() {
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

    @Override
    public void updateNotice(final String groupId, final String notice, final OnResponseListener listener) {
        doPut("http://api.example/im/api/v1/Groups/UpdateNotice", getJson(groupId, notice), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String callBack) {
                // The local notice is written only after the server confirms. A failed request
                // leaves the cached notice unchanged, so the local store never gets ahead of the
                // server.
                detailHelper.updateNotice(groupId, notice);
                listener.onSuccess(baseBean);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    private JSONObject getJson(String groupId, String notice) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("groupId", groupId);
        json.put("notice", notice);
        return json;
    }

    private JSONObject getJson(String userId, String groupId, String content) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("content", content);
        return json;
    }
}
