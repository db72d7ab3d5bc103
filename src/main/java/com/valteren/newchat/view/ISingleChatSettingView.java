/*
 * Shows a UserInfoBean and two boolean settings, supplies the room id and name, and offers three
 * navigation calls, two of which carry a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;

import com.valteren.newchat.bean.UserInfoBean;

public interface ISingleChatSettingView extends IBaseView {
    void setData(UserInfoBean data);

    void setTopChat(boolean topChat);

    void setNoDisturbing(boolean noDisturb);

    void jumpSearchChatHistoryActivity(Bundle bundle);

    void jumpPeopleDetailActivity(Bundle bundle);

    String getRoomId();

    void jumpHomeActivity();

    String getRoomName();
}
