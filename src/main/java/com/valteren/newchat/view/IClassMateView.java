/*
 * Extends IBaseView with only a setter for a RecyclerView adapter and its layout manager.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IClassMateView extends IBaseView{
    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);
}
