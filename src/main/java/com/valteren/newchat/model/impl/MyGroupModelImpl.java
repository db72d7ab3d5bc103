/*
 * Loads the saved groups from the IM gateway and hands them to the listener as a list of
 * MyGroupBean. The GET carries no parameters, and the data field of the parsed response is read as
 * a JSON array.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.MyGroupBean;
import com.valteren.newchat.model.IMyGroupModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class MyGroupModelImpl extends BaseHttpRequest implements IMyGroupModel {

    public MyGroupModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getMyGroupList(final OnResponseListener listener) {
        doGet("http://gate.example/im/api/v1/Groups/MySaveGroups", null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                // data is converted to text and parsed as an array; failures forward the transport
                // message and key unchanged.
                List<MyGroupBean> mItems = JsonUtils.getArrayBean(baseBean.getData().toString(), MyGroupBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                listener.onFailed(msg, key);
            }
        });
    }
}
