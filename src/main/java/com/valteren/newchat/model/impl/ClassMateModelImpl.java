/*
 * Fetches one page of the class-mates list for the caller. getClassMateList sends page and
 * pageSize through the inherited getParams and doGet, then parses the response data into
 * ClassMateBean objects. Failures pass the message and tag straight to the listener.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.ClassMateBean;
import com.valteren.newchat.model.IClassMateModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class ClassMateModelImpl extends BaseHttpRequest implements IClassMateModel {

    public ClassMateModelImpl(Context context) {
        super(context);
    }

    /**
     * 获取同学录页面信息
     *
     * @param page     当前页码
     * @param pageSize 每页条数
     * @param listener 返回结果
     */
    @Override
    public void getClassMateList(int page, int pageSize, final OnResponseListener listener) {
        doGet("http://gate.example/edudotapi/api/v1/Users/ClassMates", getParams(page, pageSize), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Only the list field of the response data is turned into beans; any other fields
                // in it are ignored.
                List<ClassMateBean> mItems = JsonUtils.getArrayBean(JsonUtils.getString(json.getData().toString(), "list"), ClassMateBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }
}
