/*
 * Matches IAddSameClassView member for member: an IUserCallBack getter and setter, a friend id
 * string, and an adapter setter that takes a layout manager.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.interfaces.IUserCallBack;

public interface IAddSchoolFriendView extends IBaseView{

    IUserCallBack getCallBack();

    void setCallBack(IUserCallBack callBack);


    String getFriendId();

    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);
}
