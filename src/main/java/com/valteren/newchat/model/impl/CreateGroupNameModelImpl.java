/*
 * Renames a group on the server and, once the server accepts it, mirrors the new name into two
 * local stores. updateGroupName sends groupId and name with doPut. Only in the success callback
 * are RoomHelper and GroupDetailHelper updated, and the listener gets the raw response after both,
 * so a failed request leaves the local names unchanged.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.model.ICreateGroupNameModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class CreateGroupNameModelImpl extends BaseHttpRequest implements ICreateGroupNameModel {

    /**
     * Both helpers are obtained once in the constructor, and updateGroupName writes the new name
     * to each of them.
     */
    private RoomHelper roomHelper;
    private GroupDetailHelper detailHelper;

    public CreateGroupNameModelImpl(Context context) {
        super(context);
        roomHelper = RoomHelper.getInstance(mContext);
        detailHelper = GroupDetailHelper.getInstance(mContext);
    }

    /**
     * 修改群名称
     *
     * @param groupId   群Id
     * @param groupName 群名称
     */
    @Override
    public void updateGroupName(final String groupId, final String groupName, final OnResponseListener listener) {
        doPut("http://gate.example/im/api/v1/Groups/UpdateName", getJson(groupId, groupName), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                roomHelper.updateGroupName(groupId, groupName);
                detailHelper.updateGroupName(groupId, groupName);
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    /**
     * 拼接转Json字符串
     *
     * @param groupId   群Id
     * @param groupName 群名称
     * @return 返回json
     */
    private JSONObject getJson(String groupId, String groupName) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("groupId", groupId);
        // The new name is sent under the key name, not groupName.
        json.put("name", groupName);
        return json;
    }
}
