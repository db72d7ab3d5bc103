/*
 * Adapts an OkHttpUtils Callback to IHttpCall. parseNetworkResponse reads the body, decrypts it
 * when asked and turns it into a BaseBean, which is the value onResponse then receives. onResponse
 * sends the bean to onSuccess or onFailure according to its status codes, and onError reports the
 * failure to Umeng before notifying the caller. A 401, whether in an exception message or as the
 * bean's _code, also calls jumpSessionService. The class is abstract, so callers create anonymous
 * subclasses.
 */
package com.valteren.newchat.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.PrepostUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public abstract class onCallBack extends Callback<BaseBean> {

    /**
     * When true, the body is passed through PrepostUtil.afterPost before parsing.
     */
    private boolean encryption;
    private String tag;
    private Context mContext;

    private IHttpCall httpCall;

    public onCallBack(Context mContext,IHttpCall call, boolean encrypyion, String tag) {
        this.encryption = encrypyion;
        this.tag = tag;
        this.httpCall = call;
        this.mContext = mContext;
    }

    @Override
    public BaseBean parseNetworkResponse(Response response,int id) throws Exception {
        // An empty body makes this method return null, which onResponse reports as a failure.
        String responseBody = response.body().string();
        if (!responseBody.isEmpty()) {
            if (encryption) {
                //加密访问
                try {
                    // If decryption throws, the error is only printed, and parsing continues on
                    // the body as it was received.
                    responseBody = PrepostUtil.afterPost(responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // tag must not be null. A tag that contains "/" is logged from its last slash onward,
            // so "api/user/info" logs as "/info".
            if (tag.contains("/")) {
                LogUtils.e(tag.substring(tag.lastIndexOf("/")) + "-----------" + responseBody);
            }else {
                LogUtils.e(tag + "-----------" + responseBody);
            }
            // A body that contains "translation" anywhere skips JSON parsing and is wrapped whole
            // as _data, with _code set to 200.
            if (responseBody.contains("translation")){
                BaseBean baseBean = new BaseBean<>();
                baseBean.set_code(200);
                baseBean.set_data(responseBody);
                return baseBean;
            }
            return JsonUtils.getBaseBean(responseBody, BaseBean.class);
        } else {
            return null;
        }
    }

    @Override
    public void onError(Call call,Exception e,int id) {
        JSONObject umengjsonObject = new JSONObject();
        umengjsonObject.put("timespan",System.currentTimeMillis());
        umengjsonObject.put("userid", Constants.getUserInfo("itcode",mContext));
        umengjsonObject.put("requestBody",call.request().body()==null?"":call.request().body().toString());
        umengjsonObject.put("tag",call.request().tag().toString());
        umengjsonObject.put("errormsg",e.getMessage());
        HashMap<String,String> map = new HashMap<>();
        map.put("request",umengjsonObject.toString());
        MobclickAgent.onEvent(mContext,"networkFailed",map);

        if (this.httpCall != null) {

            LogUtils.e(tag + "--------onError--", "请求失败:" + e.getMessage());
            // A message that contains "401" is taken as an expired session and opens the session
            // service. The caller always gets a null bean and the fixed "请求失败" text, never the
            // exception message.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("401")) {
                LogUtils.e(tag + "------token过期?");
                JumpActivityUtils.getInstance(mContext).jumpSessionService();
            } else {
                LogUtils.e(tag + "------token没有问题?");
            }
            LogUtils.e("--------" + e.getMessage());
            this.httpCall.onFailure(null, "请求失败",tag);
        } else {
            LogUtils.e(tag + "----onError--------请求失败");
        }
    }

    @Override
    public void onResponse(BaseBean response,int id) {
        if (response != null) {
            if (this.httpCall != null) {
                // A bean counts as a success if either of its two code fields is 200.
                if (response.get_code() == 200 || response.getCode() == 200) {

                    this.httpCall.onSuccess(response, tag);
                } else if (response.get_code() == 500) {

                    // For a 500, the error text is _data's string form when _data is present, and
                    // msg otherwise.
                    this.httpCall.onFailure(response, response.get_data() == null ? response.getMsg() : response.get_data().toString(),tag);
                } else {
                    // For any other code the caller gets msg, and a 401 first opens the session
                    // service.
                    if (response.get_code() == 401) {
                        LogUtils.e("------相应成功401");
                        JumpActivityUtils.getInstance(mContext).jumpSessionService();
                    }
                    this.httpCall.onFailure(response, response.getMsg(),tag);
                }
            } else {
                LogUtils.e("------onResponse------请求失败");
            }
        } else {
            if (this.httpCall != null) {
                // A null bean from an empty body is still reported, with a fixed "请求失败" message.
                this.httpCall.onFailure( response,"请求失败", tag);
            } else {
                LogUtils.e("------onResponse------请求失败");
            }
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if(this.httpCall != null){
            // Progress runs from 0 to 1 and is turned into a whole percentage by truncation, so
            // 0.375 becomes 37.
            this.httpCall.onProgress( (int) (100 * progress));
        }
    }
}
