/*
 * Serves dynamic-reminder pages from the local DynamicRemindHelper; although the class extends
 * BaseHttpRequest, it makes no request. getDynamicList reads one page by page and limit and hands
 * it to the listener before returning.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.dbhelper.DynamicRemindHelper;
import com.valteren.newchat.model.IDynamicRemindModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;

public class DynamicRemindModelImpl extends BaseHttpRequest implements IDynamicRemindModel {

    private DynamicRemindHelper remindHelper;

    public DynamicRemindModelImpl(Context context) {
        super(context);
        remindHelper = DynamicRemindHelper.getInstance(mContext);
    }

    /**
     * 分页
     *
     * @param page     当前页码
     * @param limit    每页条数
     * @param listener 返回结果
     */
    @Override
    public void getDynamicList(int page, int limit, final OnResponseListener listener) {
        // The helper's result reaches the listener unchanged, with no reordering.
        listener.onSuccess(remindHelper.find(page, limit));
    }
}
