/*
 * Model calls to look up friends by name, create a group from a list of entries, and invite a
 * keyed map of users into a group; each call returns void, so results come back through l.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.CreateGroupBean;

import java.util.List;
import java.util.Map;

public interface IAddUserModel {
    void getMyFriend(String name, String userId, OnResponseListener l);

    void createGroup(String name, List<CreateGroupBean> userIds, OnResponseListener l);

    void inviteUsers(String groupId, Map<String, CreateGroupBean> userIds, OnResponseListener l);
}
