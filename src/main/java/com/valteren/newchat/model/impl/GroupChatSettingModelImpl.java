/*
 * Keeps the group settings screen's data in step between the server and two local stores, one for
 * group details and one for group members. Network reads write what they fetch into those stores.
 * State-changing calls such as quitting or saving a group touch the local data only inside the
 * success callback, so a failed request leaves the cache as it was. The find methods read the
 * stores first, and findGroupMember falls back to the network when no members are cached.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.dbhelper.GroupUserHelper;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.model.IGroupChatSettingModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatSettingModelImpl extends BaseHttpRequest implements IGroupChatSettingModel {

    /**
     * These helpers are created in field initializers, which run after super(context). Every
     * method below reads and writes through these two shared instances.
     */
    private GroupDetailHelper detailHelper = GroupDetailHelper.getInstance(mContext);
    private GroupUserHelper userHelper = GroupUserHelper.getInstance(mContext);

    public GroupChatSettingModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getGroupLastModifyTime(String groupId, final OnResponseListener listener) {
        String url = "http://api.example/im/api/v1/Groups/LastModifyTime";
        doGet(url, getParams(groupId), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean bean, String callBack) {
                // The raw data node is forwarded without any binding. Callers receive whatever
                // type the parser produced for it.
                listener.onSuccess(bean.getData());
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void getGroupDetail(final String groupId, final OnResponseListener listener) {
        String url = String.format("http://api.example/im/api/v1/Groups/%s", groupId);
        doGet(url, null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                // The full detail is bound once. Its user list then feeds the member store, so
                // both stores are refreshed from a single response.
                GroupDetailBean bean = JsonUtils.getBaseBean(json.getData().toString(), GroupDetailBean.class);
                //保存群详情和群成员
                detailHelper.save(bean);
                // Members are deleted before the fresh list is saved, so users who have left the
                // group disappear. If the order were reversed, the newly saved rows would be
                // wiped.
                userHelper.deleteGroupUser(groupId);
                userHelper.save(bean.getUsers(), groupId);

                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void getGroupMember(final String groupId, final OnResponseListener listener) {
        String url = "http://api.example/im/api/v1/Groups/Users";
        doGet(url, getGroupMemberJson(groupId), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                List<GroupUserBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), GroupUserBean.class);
                // Unlike getGroupDetail, this path saves without clearing first, so stale members
                // are removed only if userHelper.save handles replacement itself.
                userHelper.save(mItems, groupId);
                // Only this method checks the listener for null, which lets findGroupMember and
                // other callers use it to fill the cache without wanting a callback.
                if (listener != null)
                    listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                if (listener != null)
                    listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void findGroupMember(final String groupId, final OnResponseListener listener) {
        List<GroupUserBean> mItems = userHelper.findAll(groupId);
        // A null result and an empty list are treated the same way. Either one triggers a network
        // fetch, which then also fills the cache through getGroupMember.
        if (mItems == null || mItems.size() == 0) {
            getGroupMember(groupId, listener);
        } else {
            listener.onSuccess(mItems);
        }
    }

    @Override
    public void findDbGroupMember(String groupId, OnResponseListener listener) {
        // Goes straight to the store without any network fallback, so the listener may receive
        // null or an empty list.
        listener.onSuccess(userHelper.findAll(groupId));
    }

    @Override
    public void quitGroup(final GroupDetailBean bean, final OnResponseListener listener) {
        doDelete(String.format("http://api.example/im/api/v1/Groups/QuitGroup/%s", bean.getGroupId()), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String callBack) {
                // After leaving on the server, the room, the detail record and the members are all
                // removed locally. Member removal runs asynchronously, so rows may still exist
                // when onSuccess fires.
                RoomHelper.getInstance(mContext).delete(bean.getGroupId());
                detailHelper.deleteGroup(bean);
                userHelper.deleteGroupUserAsync(bean.getGroupId());
                listener.onSuccess(baseBean);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void saveGroup(final String groupId, final boolean isSaveGroup, final OnResponseListener listener) {
        doPut("http://api.example/im/api/v1/Groups/SaveGroup", getJson(groupId, isSaveGroup), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String callBack) {
                // The saved flag is updated locally only after the server accepts the change.
                detailHelper.updateisSaveGroup(groupId, isSaveGroup);
                listener.onSuccess(baseBean);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }

    @Override
    public void updateLastModifyTime(String groupId, String lastModifyTime) {
        // Writes only to the local store. Nothing is sent to the server.
        detailHelper.updateLastTime(groupId, lastModifyTime);
    }

    @Override
    public GroupDetailBean find(String groupId) {
        return detailHelper.find(groupId);
    }

    /**
     * Produces the same single groupId query map as getParams below, one for the member list and
     * the other for the last-modify-time query.
     */
    private Map<String, String> getGroupMemberJson(String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        return params;
    }

    private JSONObject getJson(String userId, String groupId) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("groupId", groupId);
        return json;
    }

    private JSONObject getJson(String groupId, boolean isSaveGroup) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("groupId", groupId);
        json.put("isSaveGroup", isSaveGroup);
        return json;
    }

    private JSONObject getAddGroupJson(String userId, String groupId, String groupType, List<String> userIdArr) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("groupId", groupId);
        if (!TextUtils.isEmpty(groupType))
            json.put("group_type", groupType);
        json.put("users", JsonUtils.getJsonArray(userIdArr));
        return json;
    }

    private Map<String, String> getParams(String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        return params;
    }
}
