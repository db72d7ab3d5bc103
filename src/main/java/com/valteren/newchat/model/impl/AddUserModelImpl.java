/*
 * Sends group requests (friend lookup, inviting users, creating a group) through the inherited
 * HTTP helpers and forwards each outcome to the caller's OnResponseListener. On success, the
 * invite and create paths first write to local database helpers and only then call back, so local
 * group members, group details and the room list already reflect the server change when the
 * listener runs. Request bodies start from JsonUtils.getJson(mContext), a base object to which the
 * builder methods add their fields. Failures are passed through unchanged as message and code.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.ChooseUserBean;
import com.valteren.newchat.bean.CreateGroupBean;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.dbhelper.GroupUserHelper;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.model.IAddUserModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddUserModelImpl extends BaseHttpRequest implements IAddUserModel {
    public AddUserModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getMyFriend(String group_id, String orgId, final OnResponseListener responseListener) {
        // Parses the _data field of the response into ChooseUserBean items and hands that list to
        // the listener; this call reads get_data, while the other two read getData.
        post("http://native.example:9002/nativeapi/myfriends", getJson(group_id, orgId), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                List<ChooseUserBean> mItems = JsonUtils.getArrayBean(json.get_data().toString(), ChooseUserBean.class);
                responseListener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                responseListener.onFailed(errorMsg, errorCode);
            }
        });
    }

    @Override
    public void inviteUsers(String groupId, final Map<String, CreateGroupBean> items, final OnResponseListener listener) {
        // The map's keys are sent as the userIds array; its values are used only for the local
        // save after the server accepts the invite.
        doPut("http://gate.example/im/api/v1/Groups/InviteUsers", getInviteUsersJson(groupId, new ArrayList<String>(items.keySet())), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                for (CreateGroupBean item : items.values()) {
                    // Each member row id is the group id concatenated with the user id, e.g. group
                    // "g1" and user "u7" give "g1u7", so inviting the same pair again produces the
                    // same id.
                    GroupUserBean bean = new GroupUserBean(groupId + item.getUserId(), groupId, item.getUserId(), item.getName());
                    GroupUserHelper.getInstance(mContext).save(bean, groupId);
                }
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                listener.onFailed(errorMsg, errorCode);
            }
        });
    }

    @Override
    public void createGroup(String groupName, List<CreateGroupBean> items, final OnResponseListener listener) {
        doPost("http://gate.example/im/api/v1/Groups", getCreateGroupJson(groupName, items), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // The new group's details come from the response data, but the owner fields are
                // then filled from the locally stored current user rather than from the response.
                GroupDetailBean bean = JsonUtils.getBaseBean(json.getData().toString(), GroupDetailBean.class);
                //创建人
                bean.setOwnerId(Constants.getUserInfo("itcode", mContext));
                bean.setOwnerName(Constants.getUserInfo("name", mContext));
                GroupDetailHelper.getInstance(mContext).save(bean);
                //保存room
                RoomBean roomBean = new RoomBean(bean.getGroupId(), bean.getGroupName(), bean.getGroupPic(), ImType.Group.value());
                RoomHelper.getInstance(mContext).save(roomBean);
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                listener.onFailed(errorMsg, errorCode);
            }
        });
    }

    private JSONObject getJson(String group_id, String orgId) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", group_id);
        json.put("group_id", orgId);
        return json;
    }

    /**
     * Builds the invite body: the group id plus a JSON array of the user ids.
     */
    public JSONObject getInviteUsersJson(String groupId, List<String> items) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("groupId", groupId);
        json.put("userIds", JsonUtils.getJsonArray(items));
        return json;
    }

    /**
     * Builds the create body: the group name and the whole CreateGroupBean list serialized under
     * users.
     */
    public JSONObject getCreateGroupJson(String groupName, List<CreateGroupBean> items) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("name", groupName);
        json.put("users", JsonUtils.getJsonArray(items));
        return json;
    }
}
