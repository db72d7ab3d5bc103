/*
 * Adapts an OkHttpUtils Callback to IHttpNewCall by handing over the reply body as unparsed text.
 * A non-empty body counts as success whatever its content. An empty body and any request error
 * both become failures with fixed messages, and errors are also reported to Umeng as a
 * "networkFailed" event. Unlike onCallBack, it does no decryption and no 401 handling.
 */
package com.valteren.newchat.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public abstract class onCallBackNew extends Callback<String> {


    private Context mContext;
    private String tag;
    private IHttpNewCall httpCall;

    public onCallBackNew(Context mContext,IHttpNewCall call, String tag) {
        this.tag = tag;
        this.httpCall = call;
        this.mContext = mContext;
    }

    @Override
    public String parseNetworkResponse(Response response,int id) throws Exception {
        // Reads the whole body as text. The result is the value onResponse receives.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e,int id) {
        JSONObject umengjsonObject = new JSONObject();
        umengjsonObject.put("timespan",System.currentTimeMillis());
        umengjsonObject.put("userid",Constants.getUserInfo("itcode",mContext));
        umengjsonObject.put("requestBody",call.request().body()==null?"":call.request().body().toString());
        umengjsonObject.put("tag",call.request().tag().toString());
        umengjsonObject.put("errormsg",e.getMessage());
        HashMap<String,String> map = new HashMap<>();
        map.put("request",umengjsonObject.toString());
        MobclickAgent.onEvent(mContext,"networkFailed",map);

        if (this.httpCall != null) {

            LogUtils.e(tag + "--------onError--", "请求失败:" + e.getMessage());
            // The caller gets a null body and the fixed "请求失败" text, not the exception message.
            this.httpCall.onFailure(null, "请求失败", tag);
        } else {
            LogUtils.e("----onError--------请求失败");
        }
    }

    @Override
    public void onResponse(String response,int id) {
        LogUtils.e("---response---"+response);
        // Without a listener the reply is only logged.
        if (this.httpCall != null) {
            if (!TextUtils.isEmpty(response)) {

                this.httpCall.onSuccess(response, tag);
            } else {
                // An empty or null body becomes a failure with the fixed retry message.
                this.httpCall.onFailure(null, "网络异常,请重试", tag);

            }
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if(this.httpCall != null){
            // Converts 0–1 progress to a truncated percentage.
            this.httpCall.onProgress( (int) (100 * progress));
        }
    }
}
