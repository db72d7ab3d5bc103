/*
 * Publishes a user's post with text and images to one of two endpoints. publish POSTs userId,
 * content and imgs built by getOldJson and treats every IHttpCall success as success.
 * publishDynamic POSTs content, subjectId and images built by getJson and also treats any response
 * code other than 200 as a failure. In both, the listener gets the whole BaseBean on success and
 * the message and tag on failure.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IReleaseDynamicModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

public class ReleaseDynamicModelImpl extends BaseHttpRequest implements IReleaseDynamicModel {

    public ReleaseDynamicModelImpl(Context context) {
        super(context);
    }

    @Override
    public void publish(String userId, String content, JSONArray imgs, final OnResponseListener listener) {
        post("http://chat.example:9002/nativeapi/fc_msg_publish",getOldJson(userId,content,imgs),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // No code check on this path: whatever BaseBean the success callback delivers is
                // forwarded as is.
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    @Override
    public void publishDynamic(String content, String subjectId, JSONArray images, final OnResponseListener listener) {
        String url = "http://gateway.example/edudotapi/api/v1/Moments";
        doPost(url, getJson(content, subjectId, images), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // A success callback can still carry a non-200 code; for example, code 500 sends
                // json.getMsg() to onFailed with the callback's tag, and onSuccess is not called.
                if(json.getCode()==200){
                    listener.onSuccess(json);
                }else{
                    listener.onFailed(json.getMsg(),tag);
                }
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    /**
     * Images go under the key "imgs" here and the body carries userId.
     */
    private JSONObject getOldJson(String userId, String content, JSONArray imgs){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("userId", userId);
        dataObject.put("content", content);
        dataObject.put("imgs",imgs);
        return dataObject;
    }


    /**
     * Unlike getOldJson, the images go under the key "images", a subjectId is added, and no userId
     * is set.
     */
    private JSONObject getJson(String content, String subjectId, JSONArray imgs){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("content", content);
        dataObject.put("subjectId", subjectId);
        JSONArray array = new JSONArray(imgs);
        dataObject.put("images", array);
        return dataObject;
    }


}
