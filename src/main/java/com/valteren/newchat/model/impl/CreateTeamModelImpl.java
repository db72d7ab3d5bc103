/*
 * Supports team creation with three independent requests: loading description templates, uploading
 * a file, and submitting the new team. Each passes the response to the caller's listener: the raw
 * BaseBean for templates and creation, and the first returned file string for the upload. The
 * class keeps no fields of its own, so the methods carry no state between calls.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.ICreateTeamModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CreateTeamModelImpl extends BaseHttpRequest implements ICreateTeamModel {

    public CreateTeamModelImpl(Context context) {
        super(context);
    }

    /**
     * The caller's map is passed to get unchanged, and the response is handed over unparsed, so
     * the caller must read the templates out of the BaseBean itself.
     */
    @Override
    public void getDescribeTemplates(Map<String,Object> map, final OnResponseListener responseListener) {
        get(Constants.APP_CREATE_TEAM_GETCONTENT,
                map, new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        responseListener.onSuccess(json);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String type) {
                        responseListener.onFailed(msg, type);

                    }
                });
    }

    /**
     * 上传文件
     *
     * @param file     路径
     * @param listener 回调
     */
    @Override
    public void updateFile(String file, final OnResponseListener listener) {
        // Uses upLoadFile with one File built from the path rather than a path list. The response
        // data is an array of strings and only the first is returned.
        upLoadFile(Constants.APP_UP_LOAD_FILES, new File(file), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                List<String> mItems = JsonUtils.getArrayBean(json.getData().toString(), String.class);
                listener.onSuccess(mItems.get(0));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }


    @Override
    public void createTeam(String teamLeaderId,
                           String describe,
                           String coverUrl,
                           String coverUrlShort,
                           int memberLimit,
                           int memberCount,
                           long entryDeadline,
                           boolean isTimeNo,
                           String genderRequirements,
                           String payType,
                           long createTime,
                           int groupStatus,
                           final OnResponseListener listener) {
        // Sent with postUnencrypted, the only call in these models that uses it; on success the
        // listener receives the raw response.
        postUnencrypted(Constants.APP_ADD_GROUP,
                getJson(teamLeaderId,
                        describe,
                        coverUrl,
                        coverUrlShort,
                        memberLimit,
                        memberCount,
                        entryDeadline,
                        isTimeNo,
                        genderRequirements,
                        payType,
                        createTime,
                        groupStatus), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String type) {
                listener.onFailed(msg, type);
            }
        });
    }

    /**
     * Maps each parameter to exactly one key, twelve in all, added to the base JSON from
     * JsonUtils.getJson. Keys are case-sensitive strings written as shown, and all of them start
     * uppercase except coverUrlShort. entryDeadline and createTime go in as longs and isTimeNo as
     * a boolean, so their JSON types follow the Java types.
     */
    private JSONObject getJson(String teamLeaderId,
                               String describe,
                               String coverUrl,
                               String coverUrlShort,
                               int memberLimit,
                               int memberCount,
                               long entryDeadline,
                               boolean isTimeNo,
                               String genderRequirements,
                               String payType,
                               long createTime,
                               int groupStatus) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("TeamLeaderId", teamLeaderId);
        json.put("Describe", describe);
        json.put("CoverUrl", coverUrl);
        json.put("coverUrlShort", coverUrlShort);
        json.put("MemberLimit", memberLimit);
        json.put("MemberCount", memberCount);
        json.put("EntryDeadline", entryDeadline);
        json.put("IsTimeNo", isTimeNo);
        json.put("GenderRequirements", genderRequirements);
        json.put("PayType", payType);
        json.put("CreateTime", createTime);
        json.put("GroupStatus", groupStatus);
        return json;
    }
}
