/*
 * Hands a group's ownership to another member by sending a PUT with the group id and the new
 * owner's id and name. After the server reports success, the locally stored group details get the
 * same new owner, and then the caller is told. On failure the message and tag are forwarded
 * unchanged and the local group record is not touched.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.model.IGroupManagerTransferModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class GroupManagerTransferModelImpl extends BaseHttpRequest implements IGroupManagerTransferModel {
    public GroupManagerTransferModelImpl(Context context) {
        super(context);
    }

    @Override
    public void transferOwner(final String groupId, final String beUserId, final String beUserName, final OnResponseListener listener) {
        doPut("http://gateway.example/im/api/v1/Groups/TransferOwner", getJson(groupId, beUserId, beUserName), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // The local owner changes only after the server has accepted the transfer, so the
                // cached group never shows an owner the server refused; it is updated before the
                // listener fires.
                GroupDetailHelper.getInstance(mContext).updateOwner(groupId, beUserId, beUserName);
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * The new owner's name is sent as well as the id, under beUserName, next to beUserId and
     * groupId on the shared base object.
     */
    private JSONObject getJson(String groupId, String beUserId, String beUserName) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("beUserId", beUserId);
        json.put("groupId", groupId);
        json.put("beUserName", beUserName);
        return json;
    }
}
