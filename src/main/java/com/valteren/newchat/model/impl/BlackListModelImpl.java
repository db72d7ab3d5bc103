/*
 * Reads the user's block list page by page and sets or clears the block flag for one user through
 * the inherited GET and PUT helpers. Results are parsed into BlackListBean objects before they
 * reach the listener, while failures pass through as message and code.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.BlackListBean;
import com.valteren.newchat.model.IBlackListModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class BlackListModelImpl extends BaseHttpRequest implements IBlackListModel {
    public BlackListModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getBlackList(int skip, int size, final OnResponseListener listener) {
        // skip and size are handed to the inherited getParams to build the query for this page.
        doGet("http://gate.example/edudotapi/api/v1/Blacks", getParams(skip, size), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // The entries sit under a list key inside data, so data is read as a string, its
                // list field is extracted, and that field is parsed into beans.
                List<BlackListBean> mItems = JsonUtils.getArrayBean(JsonUtils.getString(json.getData().toString(), "list")
                        , BlackListBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                listener.onFailed(errorMsg, errorCode);
            }
        });
    }

    @Override
    public void addOrRemoveBlack(String userId, boolean isBlack, final OnResponseListener listener) {
        // The user id goes into the URL path through String.format and the flag into the body;
        // e.g. user "u7" with isBlack false is sent to the Blacks/u7 path with isBlack set to
        // false.
        doPut(String.format("http://gate.example/edudotapi/api/v1/Blacks/%s", userId), getJson(isBlack), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                // The response data is parsed as a single BlackListBean, not a list.
                BlackListBean bean = JsonUtils.getBaseBean(json.getData().toString(), BlackListBean.class);
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                listener.onFailed(errorMsg, errorCode);
            }
        });
    }

    private JSONObject getJson(boolean isBlack) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("isBlack", isBlack);
        return json;
    }
}
