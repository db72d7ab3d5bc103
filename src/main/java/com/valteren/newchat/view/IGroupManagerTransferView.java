/*
 * Takes a RecyclerView adapter and layout manager, exposes the group id, and can finish its
 * activity.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IGroupManagerTransferView extends IBaseView{
    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    void finishActivity();

    String getGroupId();
}
