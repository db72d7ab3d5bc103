/*
 * Removes one member from a group by sending a PUT with the group id and a one-element array of
 * user ids. Only when the server reports success is the same member deleted from the local
 * group-user store, and only then is the caller notified. On failure the message and tag go
 * straight to the listener and local data is left as it was.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.dbhelper.GroupUserHelper;
import com.valteren.newchat.model.IGroupDelUserModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class GroupDelUserModelImpl extends BaseHttpRequest implements IGroupDelUserModel {
    public GroupDelUserModelImpl(Context context) {
        super(context);
    }

    @Override
    public void removeUsers(final GroupUserBean item, final OnResponseListener listener) {
        doPut("http://gateway.example/im/api/v1/Groups/RemoveUsers", getJson(item.getGroupId(), item.getUserId()), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // The local delete waits for the server's success, so a failed request keeps the
                // member in the local store; it runs before onSuccess so the caller already sees
                // the updated store.
                GroupUserHelper.getInstance(mContext).deleteUser(item);
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * The request field takes a list of ids, so the single user id is wrapped in an array: userId
     * "u1" is sent as userIds ["u1"].
     */
    private JSONObject getJson(String groupId, String userId) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(userId);

        // Starts from the base object that JsonUtils.getJson builds for this context and adds the
        // group fields on top of it.
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("groupId", groupId);
        json.put("userIds", jsonArray);
        return json;
    }
}
