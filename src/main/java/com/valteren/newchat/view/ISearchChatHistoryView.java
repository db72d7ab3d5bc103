/*
 * Sets a list adapter with its layout manager and supplies the room id string on an IBaseView.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ISearchChatHistoryView extends IBaseView {
    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    String getRoomId();
}
