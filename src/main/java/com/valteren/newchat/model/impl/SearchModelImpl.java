/*
 * Runs a keyword search with a GET whose parameters come from the private getParams overload
 * below. The response data is parsed into one SearchBean for the listener, and a failure passes
 * its message and tag to onFailed.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.SearchBean;
import com.valteren.newchat.model.ISearchModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchModelImpl extends BaseHttpRequest implements ISearchModel {

    public SearchModelImpl(Context context) {
        super(context);
    }

    @Override
    public void searchSomething(String value, int pageSize, final OnResponseListener listener) {
        doGet("http://gateway.example/edudotapi/api/v1/SomethingSearchs",getParams(value,pageSize),
                new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                SearchBean bean = JsonUtils.getBaseBean(json.getData().toString(),SearchBean.class);
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg,tag);
            }
        });
    }

    /**
     * Both values travel as strings: pageSize 20 becomes "20" under pageSize, and value goes in
     * unchanged under strValue.
     */
    private Map<String, String> getParams(String value, int pageSize){
        Map<String, String> params = new HashMap<>();
        params.put("strValue", value);
        params.put("pageSize", pageSize+"");
        return params;
    }

}
