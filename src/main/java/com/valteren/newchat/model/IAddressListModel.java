/*
 * Address list model: reads the friend list from the DB, or saves a list of AddressListBean.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.AddressListBean;

import java.util.List;

public interface IAddressListModel {
    void getDBFriendList(OnResponseListener l);
    /**
     * Deprecated server fetch by user id; compilers warn at each use.
     */
    @Deprecated
    void getFriendList(String userId, OnResponseListener l);

    void saveDB(List<AddressListBean> list, OnResponseListener l);
}
