/*
 * Wraps the group collection endpoints, which are POST calls that each carry a JSON body starting
 * from JsonUtils.getJson. getGroupCollect lists the collected items of a group and binds them to
 * GroupCollectBean. The like, dislike and delete calls share one body shape, a user id plus a
 * collect id, and pass the whole BaseBean envelope to the listener. Every failure forwards only
 * the message and callBack string.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.GroupCollectBean;
import com.valteren.newchat.model.IGroupCollectModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class GroupCollectModelImpl extends BaseHttpRequest implements IGroupCollectModel {

    public GroupCollectModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getGroupCollect(String userId, String groupId, long createOn, final OnResponseListener responseListener) {
        String url = "http://native.example:9002/nativeapi/group_get_collect";
        // The body carries createOn next to the user and group ids, so the server can work out
        // which items to return.
        post(url, getCollectJson(userId, groupId, createOn), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                // The payload is read through get_data(), not the getData() accessor that the
                // doGet callers in this package use, and its text is bound as an array of
                // GroupCollectBean.
                List<GroupCollectBean> mItems = JsonUtils.getArrayBean(json.get_data().toString(), GroupCollectBean.class);
                responseListener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                responseListener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void cancelLikeCollect(String userId, String collectId, final OnResponseListener responseListener) {
        String url = "http://native.example:9002/nativeapi/group_collect_dislike";
        // Dislike, like and delete differ only in their endpoint. All three send the same
        // userId/collectId body built by getJson.
        post(url, getJson(userId, collectId), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                responseListener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void likeCollect(String userId, String collectId, final OnResponseListener responseListener) {
        String url = "http://native.example:9002/nativeapi/group_collect_like";
        post(url, getJson(userId, collectId), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                responseListener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void deleteCollect(String userId, String collectId, final OnResponseListener responseListener) {
        String url = "http://native.example:9002/nativeapi/group_del_collect";
        post(url, getJson(userId, collectId), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                responseListener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                responseListener.onFailed(msg, callBack);
            }
        });
    }

    /**
     * createOn is stored as a JSON number exactly as given, with no unit conversion.
     */
    private JSONObject getCollectJson(String userId, String groupId, long createOn) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("createOn", createOn);
        return json;
    }

    /**
     * This two-field body serves all three collect actions, so renaming a key here changes every
     * one of them.
     */
    private JSONObject getJson(String userId, String collectId) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("collectId", collectId);
        return json;
    }
}
