/*
 * Extends IBaseView with a RecyclerView adapter and layout manager setter and a navigation call
 * that receives a Bundle of arguments.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IAttentionView extends IBaseView {
    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    void jumpPeopleDetailActivity(Bundle bundle);
}
