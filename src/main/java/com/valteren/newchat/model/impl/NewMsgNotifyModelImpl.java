/*
 * Reads and updates new-message notification settings. getNoticeSettings fetches the current
 * settings and passes the raw data object through. Each setter sends one PUT to the NoticeSettings
 * endpoint with no callback, so callers receive no outcome. setNotify posts a notification type to
 * the legacy native API and reports success with a null result.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.INewMsgNotifyModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class NewMsgNotifyModelImpl extends BaseHttpRequest implements INewMsgNotifyModel {
    public NewMsgNotifyModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getNoticeSettings(final OnResponseListener listener) {
        doGet("http://gate.example/noticepush/api/v1/NoticeSettings", null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                // data is forwarded as is, unparsed, so the caller has to read its fields.
                listener.onSuccess(baseBean.getData());
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                listener.onFailed(msg, key);
            }
        });
    }

    @Override
    public void setStartTime(String startTime) {
        // The value travels in the query string, appended as-is, while the body holds only what
        // JsonUtils.getJson seeds. The cast fixes which doPut overload the null callback binds to.
        doPut("http://gate.example/noticepush/api/v1/NoticeSettings?startTime=" + startTime, getStartTimeJson(startTime), (IHttpCall) null);
    }

    @Override
    public void setEndTime(String endTime) {
        doPut("http://gate.example/noticepush/api/v1/NoticeSettings?endTime=" + endTime, getEndTimeJson(endTime), (IHttpCall) null);
    }

    @Override
    public void setVoiceStatus(boolean voiceStatus) {
        // Booleans become "true" or "false" in the query; for example, setVoiceStatus(true) ends
        // in voiceStatus=true.
        doPut("http://gate.example/noticepush/api/v1/NoticeSettings/voiceStatus?voiceStatus=" + voiceStatus, getVoiceStatusJson(voiceStatus), (IHttpCall) null);
    }

    @Override
    public void setShowDetails(boolean showDetailsStatus) {
        // The query key is showDetailStatus, which differs from the showDetails path segment.
        doPut("http://gate.example/noticepush/api/v1/NoticeSettings/showDetails?showDetailStatus=" + showDetailsStatus, getShowDetailJson(showDetailsStatus), (IHttpCall) null);
    }

    @Override
    public void setVibratorStatus(boolean vibratorStatus) {
        doPut("http://gate.example/noticepush/api/v1/NoticeSettings/vibratorStatus?vibratorStatus=" + vibratorStatus, getVibratorStatusJson(vibratorStatus), (IHttpCall) null);
    }

    @Override
    public void setNightStatus(boolean nightStatus) {
        // Unlike the other setters, the night flag is sent in the body as nightStatus, not in the
        // query.
        doPut("http://gate.example/noticepush/api/v1/NoticeSettings/nightStatus", getNightStatusJson(nightStatus), (IHttpCall) null);
    }

    @Override
    public void setNotify(String userId, String type, final OnResponseListener listener) {
        post("http://legacy.example:9002/nativeapi/app_set_notification_type", getJson(userId, type), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                // Success carries null; the response body is not passed on to the listener.
                listener.onSuccess(null);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                listener.onFailed(msg, key);
            }
        });
    }

    private JSONObject getJson(String userId, String type) {
        JSONObject map = JsonUtils.getJson(mContext);
        map.put("userId", userId);
        // type is sent under the field name notification_type.
        map.put("notification_type", type);
        return map;
    }

    /**
     * Returns the seeded base object only; setStartTime carries the time itself in the query
     * string.
     */
    private JSONObject getStartTimeJson(String startTime) {
        JSONObject map = JsonUtils.getJson(mContext);
        return map;
    }

    private JSONObject getEndTimeJson(String startTime) {
        JSONObject map = JsonUtils.getJson(mContext);
        return map;
    }

    private JSONObject getVoiceStatusJson(boolean voiceStatus) {
        JSONObject map = JsonUtils.getJson(mContext);
        return map;
    }

    private JSONObject getVibratorStatusJson(boolean vibratorStatus) {
        JSONObject map = JsonUtils.getJson(mContext);
        return map;
    }

    private JSONObject getShowDetailJson(boolean showDetailStatus) {
        JSONObject map = JsonUtils.getJson(mContext);
        return map;
    }

    private JSONObject getNightStatusJson(boolean nightStatus) {
        JSONObject map = JsonUtils.getJson(mContext);
        // The only setter body that carries its value, read by setNightStatus.
        map.put("nightStatus", nightStatus);
        return map;
    }
}
