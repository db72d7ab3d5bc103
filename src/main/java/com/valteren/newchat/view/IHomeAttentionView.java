/*
 * Declares the adapter, refresh and changeTop members of IHomeAlumniCircleView, without its
 * friend-circle and detail methods.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IHomeAttentionView extends IBaseView {
    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    void setRefresh(boolean b);

    void changeTop();
}
