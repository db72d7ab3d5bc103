/*
 * Model call whose removal request is described by a single GroupUserBean.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.GroupUserBean;

public interface IGroupDelUserModel {
    void removeUsers(GroupUserBean user, OnResponseListener l);
}
