/*
 * Room model: fetches room and recent lists with a listener, sets disturbing per user or group,
 * and has listener-free calls for disturbing, top, unread count, save, delete and a direct
 * RoomBean lookup.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.RoomBean;

public interface IRoomModel {
    void getRoomList(OnResponseListener l);
    void getRecentList(OnResponseListener l);

    /**
     * updateDisturbing returns nothing, unlike the two set calls below, which report through l.
     */
    void updateDisturbing(String roomId, boolean isChecked);
    void setUserDisturbing(String id, boolean isChecked, OnResponseListener l);

    void setGroupDisturbing(String roomId, boolean isChecked, OnResponseListener l);

    /**
     * top is an int, not a boolean, so it can hold more than two states.
     */
    void updateTop(String roomId, int top);
    void deleteRoom(String roomId);

    void saveRoom(RoomBean bean);

    /**
     * getRoomBean returns the bean directly, so the lookup finishes before the call returns.
     */
    RoomBean getRoomBean(String roomId);

    void updateUnRead(String roomId, int unReadCount);

}
