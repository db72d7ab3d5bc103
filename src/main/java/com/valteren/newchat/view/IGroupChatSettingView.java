/*
 * Group chat settings contract: reads room id and name, group name, notice and a QR-code entry
 * flag, takes a GroupDetailBean and a RecyclerView adapter, sets the title and the save, notice,
 * top-chat, do-not-disturb and transfer states, and opens chat history search and QR display with
 * Bundles.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.bean.GroupDetailBean;

public interface IGroupChatSettingView extends IBaseView{
    /**
     * Getter paired with setSaveGroupStatus below.
     */
    boolean getSaveGroupStatus();

    /**
     * 设置保存到通讯录的状态
     */
    void setSaveGroupStatus(boolean isSave);

    /**
     * 设置群公告，如果群公告有更新就显示，没有更新就隐藏
     */
    void setGroupNotice(boolean isShowGroupNotice);

    /**
     * 设置置顶聊天的状态
     */
    void setTopChat(boolean isTop);

    /**
     * 设置消息免打扰状态
     */
    void setNoDisturbing(boolean isNoDisturbing);

    void setData(GroupDetailBean result);

    String getGroupName();

    void jumpSearchChatHistoryActivity(Bundle bundle);

    void setTitle(String title);

    String getRoomId();

    boolean getQRCodeEnter();

    void jumpShowQRCodeActivity(Bundle bundle);

    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    void finishActivity();

    /**
     * 设置群转让功能可见
     */
    void setGroupTransferVisible(boolean isVisible);

    String getRoomName();

    String getNotice();
}
