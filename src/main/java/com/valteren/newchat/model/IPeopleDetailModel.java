/*
 * Profile model: toggles attention on a user, sets a background wall image with a remark, and
 * pages a user's moment list by subdivide.
 */
package com.valteren.newchat.model;

import com.valteren.newchat.bean.ImageContentBean;

public interface IPeopleDetailModel {
    /**
     * The deprecated detail fetch stays declared, so implementers must still provide it.
     */
    @Deprecated
    void getFriendDetail(String peopleId, String userId, boolean isRefresh, OnResponseListener l);

    void attention(String friendUserId, boolean isAttention, OnResponseListener l);

    void setBackgroundWall(String remark, ImageContentBean bean, OnResponseListener l);

    void getMomentListId(String subdivide, String userId,int page,OnResponseListener l);
}
