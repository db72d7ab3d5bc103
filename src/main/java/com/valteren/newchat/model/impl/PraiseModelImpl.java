/*
 * Fetches the users who liked a post, through two separate endpoints. One overload POSTs a JSON
 * body built by getJson and parses the response's get_data() into a single PraiseBean. The other
 * GETs a paged list and parses the "list" field of getData() into LikeBean items. Both hand the
 * result to the caller's OnResponseListener from the IHttpCall callback and pass any failure's
 * message and tag straight to onFailed.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.bean.PraiseBean;
import com.valteren.newchat.model.IPraiseModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class PraiseModelImpl extends BaseHttpRequest implements IPraiseModel {

    public PraiseModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getPraiseList(String userId, String info_id, boolean face, final OnResponseListener listener) {
        post("http://chat.example:9002/nativeapi/fc_like_list",getJson(userId,info_id,face),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // The whole get_data() payload becomes one PraiseBean, so onSuccess receives a
                // single bean here, not a list.
                PraiseBean bean = JsonUtils.getBaseBean(json.get_data().toString(),PraiseBean.class);
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    @Override
    public void getPraiseList(String info_id, int page, int pageSize, final OnResponseListener listener) {
        // String.format puts info_id into the URL path, and paging comes from getParams(page,
        // pageSize); for info_id "abc" the path ends in Likes/abc.
        doGet(String.format("http://gateway.example/edudotapi/api/v1/Likes/%s",info_id),getParams(page,pageSize),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Only the "list" field of the data is kept and parsed into LikeBean items; any
                // other fields in the page response are dropped.
                String jsondata  = JsonUtils.getString(json.getData().toString(),"list");
                List<LikeBean> mItems = JsonUtils.getArrayBean(jsondata, LikeBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    /**
     * Starts from the object JsonUtils.getJson builds from mContext, then sets userId, info_id and
     * face on it, replacing any value already held under those keys.
     */
    private JSONObject getJson(String userId, String info_id, boolean face){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("userId", userId);
        dataObject.put("info_id", info_id);
        dataObject.put("face", face);
        return dataObject;
    }

}
