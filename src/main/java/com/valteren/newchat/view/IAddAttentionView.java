/*
 * Extends IBaseView with an IUserCallBack getter and setter, a friend id getter, and a setter for
 * a RecyclerView adapter and layout manager.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.interfaces.IUserCallBack;

public interface IAddAttentionView extends IBaseView{
    IUserCallBack getCallBack();

    void setCallBack(IUserCallBack callBack);


    String getFriendId();

    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);
}
