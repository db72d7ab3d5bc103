/*
 * Takes a GroupMemberAdapter with a LinearLayoutManager, exposes owner and group ids, and opens a
 * person detail screen with a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valteren.newchat.adapter.GroupMemberAdapter;

public interface IGroupMemberView extends IBaseView{
    void setAdapter(GroupMemberAdapter adapter, LinearLayoutManager layoutManager);

    String getOwnerId();

    String getGroupId();

    void jumpPeopleDetailActivity(Bundle bundle);
}
