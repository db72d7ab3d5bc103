/*
 * Runs two user searches: a POST with a JSON body to one service and a GET with query parameters
 * to another. Each search parses the response payload into a typed list, UserBean for the POST and
 * SearchUserBean for the GET, and passes it to the listener. Failures are passed on with their
 * message and tag. The POST body starts from JsonUtils.getJson(mContext), and the search fields
 * are added on top of it.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.SearchUserBean;
import com.valteren.newchat.bean.UserBean;
import com.valteren.newchat.model.IUserModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserModelImpl extends BaseHttpRequest implements IUserModel {


    public UserModelImpl(Context context) {
        super(context);
    }

    @Override
    public void searchUser(String userId,String key,int page, final OnResponseListener listener) {
        // Goes through BaseHttpRequest.post, which replaces the body with a single "value" field
        // produced by PrepostUtil.prePost before sending.
        post("http://service-two.example:9002/nativeapi/user_search",
                getJson( userId, key,  page), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // This search reads the payload with get_data(), while the GET search below reads
                // getData(); the two responses are read through different BaseBean accessors.
                List<UserBean> mItems = JsonUtils.getArrayBean(json.get_data().toString(), UserBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }
    @Override
    public void searchUser(String strValue, int page,int pageSize, final OnResponseListener listener) {
        // This endpoint takes its search term and paging as query parameters rather than a JSON
        // body.
        doGet("http://service-one.example/edudotapi/api/v1/SomethingSearchs/SomethingUser",
                getParams(strValue, page, pageSize), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        List<SearchUserBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), SearchUserBean.class);
                        listener.onSuccess(mItems);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String tag) {
                        listener.onFailed(msg, tag);
                    }
                });
    }

    /**
     * page and pageSize are sent as decimal strings, so page 2 with pageSize 20 gives page=2 and
     * pageSize=20; a null strValue is stored as a null map value.
     */
    private Map<String, String> getParams(String strValue, int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("strValue", strValue);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return params;
    }



    /**
     * Adds userId, key and page to the shared base object; page stays numeric in the JSON rather
     * than becoming a string.
     */
    private JSONObject getJson(String userId,String key,int page){
        JSONObject json= JsonUtils.getJson(mContext);
        json.put("userId",userId);
        json.put("key",key);
        json.put("page",page);
        return json;
    }


}
