/*
 * Loads one page of follow relations of a given kind and hands the listener a typed list. The kind
 * string is the last path segment of the URL. Page and rows go through the inherited getParams as
 * query parameters. On success, the code reads the "list" field of the envelope's data and binds
 * its items to FansBean.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.FansBean;
import com.valteren.newchat.model.IFansModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class FansModelImpl extends BaseHttpRequest implements IFansModel {

    public FansModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getFans(String type, int page, int rows, final OnResponseListener listener) {
        String url = String.format("http://api.example/edudotapi/api/v1/Follows/%s", type);

        // getParams(page, rows) is inherited. Its keys decide what the server sees as the page
        // index and the page size.
        doGet(url, getParams(page, rows), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                // The data node is an object that wraps the array under "list". The array is
                // pulled out as text first and only then bound to FansBean.
                String jsonArr = JsonUtils.getString(json.getData().toString(), "list");
                List<FansBean> mItems = JsonUtils.getArrayBean(jsonArr, FansBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }
        });
    }
}
