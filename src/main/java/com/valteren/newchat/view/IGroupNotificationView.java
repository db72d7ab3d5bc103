/*
 * Takes a list of GroupNotificationDetailBean, reads the room id, has a no-argument setEditNotice
 * hook, and opens the create screen with a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;

import com.valteren.newchat.bean.GroupNotificationDetailBean;

import java.util.List;

public interface IGroupNotificationView extends IBaseView{
    void setEditNotice();

    void setListData(List<GroupNotificationDetailBean> data);

    String getRoomId();

    void jumpGroupNotificationCreateActivity(Bundle bundle);
}
