/*
 * Group settings model that mixes listener-based calls with direct returns: members, details, last
 * modify time, quitting, and the shield setting.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.GroupDetailBean;

public interface IGroupChatSettingModel {
    void getGroupMember(String groupId, OnResponseListener l);

    void getGroupDetail(String groupId, OnResponseListener l);

    void getGroupLastModifyTime(String groupId,  OnResponseListener l);

    /**
     * Quitting takes the whole GroupDetailBean, not just the group id.
     */
    void quitGroup(GroupDetailBean groupBean, OnResponseListener l);

    void saveGroup(String groupId, boolean isShield, OnResponseListener l);

    /**
     * find returns the GroupDetailBean directly instead of through a listener, so the caller has
     * the result as soon as the call returns.
     */
    GroupDetailBean find(String groupId);

    /**
     * updateLastModifyTime takes the time as a String and returns nothing.
     */
    void updateLastModifyTime(String groupId, String lastModifyTime);

    void findGroupMember(String groupId, OnResponseListener l);

    void findDbGroupMember(String groupId, OnResponseListener l);
}
