/*
 * Adds a header view, sets a list adapter with its layout manager, supplies a message string from
 * getMsgBean, and hands prepared Intents to two share jumps.
 */
package com.valteren.newchat.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IRecentChatView extends IBaseView {
    void addHead(View view);

    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void finishActivity();

    String getMsgBean();

    void jumpShareFriendActivity(Intent intent);

    void jumpShareToGroupActivity(Intent intent);
}
