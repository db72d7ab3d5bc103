/*
 * Publishes a new group notice by posting the author's user id, the group id, the notice text and
 * a link to the notice service. On success the raw response goes to the listener unchanged, and on
 * failure the message and tag do. No local store is updated here.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IGroupNotifyCreateModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class GroupNotifyCreateModelImpl extends BaseHttpRequest implements IGroupNotifyCreateModel {
    public GroupNotifyCreateModelImpl(Context context) {
        super(context);
    }

    @Override
    public void createNotify(String userId, String groupId, String content, String url, final OnResponseListener responseListener) {
        post("http://notice.example:9002/nativeapi/group_notice_set", getJson(userId, groupId, content, url), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                responseListener.onFailed(msg, tag);
            }
        });
    }

    private JSONObject getJson(String userId, String groupId, String content, String url) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("groupId", groupId);
        // The notice text is sent under the key "notice", not "content", and the link under "url".
        json.put("notice", content);
        json.put("url", url);
        return json;
    }
}
