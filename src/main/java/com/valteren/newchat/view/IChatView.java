/*
 * Chat screen contract: exposes room id, receive type and IM type strings, the input layout,
 * EditText and its content, and takes chat and menu adapters, refresh state, unread-message
 * indicator text and visibility, and the top bar title. It also opens detail, picture, web, file
 * and recent-chat screens. IGroupChatView extends it without adding members.
 */
package com.valteren.newchat.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 聊天页面UI接口
 */

public interface IChatView extends IBaseView{
    String getRoomId();

    String getRecvType();

    String getImType();

    /**
     * Returns live widgets, so callers can work on the input area directly instead of only through
     * getContent and clearContent.
     */
    View getEvLayout();

    EditText getEtView();

    String getContent();

    void clearContent();

    void setNewUnreadMsgVisible(int visable);

    void setNewUnreadMsgTxt(String text);

    void jumpPeopleDetailActivity(Bundle bundle);

    void setChatAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    /**
     * Exposes the RecyclerView itself, which gives callers more than setChatAdapter, such as
     * direct scrolling or position queries.
     */
    RecyclerView getRvListView();

    void setRefresh(boolean isRefresh);

    void openCamear();

    boolean isScanQRcodeChat();

    void setFlMenuContentVisible(boolean isVisible);

    boolean isMenuContentVisible();

    void jumpPictureBrowseActivity(Bundle bundle);

    void jumpWebViewActivity(Bundle bundle);

    /**
     * Takes an Intent rather than a Bundle; jumpRecentChatActivity does the same, while the other
     * jump methods here take Bundles.
     */
    void jumpFileDetailActivity(Intent intent);

    void setTopBarTitle(String content);

    String getTopBarTitle();

    String getRoomName();

    void setFragment(int position);

    void jumpRecentChatActivity(Intent intent);

    Fragment[] getFragments();

    void setChatMenuAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);
}
