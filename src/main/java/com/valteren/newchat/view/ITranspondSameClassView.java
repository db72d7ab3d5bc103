/*
 * Sets a list adapter with its layout manager, returns the message string through getMsgBean, and
 * can finish the activity.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ITranspondSameClassView extends IBaseView {
    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void finishActivity();

    String getMsgBean();
}
