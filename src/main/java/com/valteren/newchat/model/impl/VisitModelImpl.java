/*
 * Loads visitor lists from two back ends. One is a POST of userId, friendId and pageNo that
 * returns FansBean items; the other is a paged GET that returns VisitBean items. Results go
 * straight to the listener without any local caching, and failures are passed on with message and
 * tag.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.bean.VisitBean;
import com.valteren.newchat.model.IVisitModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class VisitModelImpl extends BaseHttpRequest implements IVisitModel {


    public VisitModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getVisitor(String userId, String friendId, int pageNo, final OnResponseListener listener) {
        // Sent through post, so getJsonObject wraps the body into a single "value" field before
        // sending.
        post("http://service-two.example:9002/nativeapi/fc_visit_list",
                getJson( userId, friendId, pageNo), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        // Items are read from get_data(), the same accessor the other POST-based
                        // searches use.
                        List<FansBean> mItems = JsonUtils.getArrayBean(json.get_data().toString(), FansBean.class);
                        listener.onSuccess(mItems);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String tag) {
                        listener.onFailed(msg, tag);
                    }
                });
    }

    @Override
    public void getVisitor(int page, int pageSize, final OnResponseListener listener) {
        // Uses the inherited getParams, so the query carries page and pageSize as strings.
        doGet("http://service-one.example/edudotapi/api/v1/Visitors",
                getParams( page, pageSize), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        // Unlike the POST variant, the items sit under a "list" key inside data,
                        // so JsonUtils.getString extracts that array text before it is parsed.
                        List<VisitBean> mItems = JsonUtils.getArrayBean(JsonUtils.getString(json.getData().toString(),"list"), VisitBean.class);
                        listener.onSuccess(mItems);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String tag) {
                        listener.onFailed(msg, tag);
                    }
                });
    }


    /**
     * Overloads the base getJson(String), adding friendId and numeric pageNo to the shared base
     * object.
     */
    private JSONObject getJson(String userId,String friendId,int pageNo){
        JSONObject json=JsonUtils.getJson(mContext);
        json.put("userId",userId);
        json.put("friendId",friendId);
        json.put("pageNo",pageNo);
        return json;
    }

}
