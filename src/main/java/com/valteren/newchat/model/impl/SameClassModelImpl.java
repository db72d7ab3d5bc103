/*
 * Fetches one page of schoolmates with a GET whose paging comes from getParams(page, pageSize).
 * The "list" field of the response data is parsed into ClassMateBean items and passed to the
 * listener. Any failure forwards its message and code to onFailed unchanged.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.model.IChooseSameClassModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class SameClassModelImpl extends BaseHttpRequest implements IChooseSameClassModel {

    public SameClassModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getClassMate(int page, int pageSize, final OnResponseListener listener) {
        doGet("http://gateway.example/edudotapi/api/v1/Users/SchoolFriends",getParams(page,pageSize),new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String code) {
                // Only the "list" field is extracted as a string before parsing; other fields of
                // the page response are not passed on.
                String jsondata  = JsonUtils.getString(json.getData().toString(),"list");
                List<ClassMateBean> mItems = JsonUtils.getArrayBean(jsondata, ClassMateBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String code) {
                listener.onFailed(msg,code);
            }
        });
    }

}
