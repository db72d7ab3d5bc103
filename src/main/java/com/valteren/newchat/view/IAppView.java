/*
 * Extends IBaseView with a title setter, a RecyclerView adapter setter, a gallery adapter setter
 * and a hook that receives a header View.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IAppView extends IBaseView {
    void setTopbarTitle(String content);

    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    /**
     * Takes a widget BaseAdapter, not a RecyclerView adapter.
     */
    void setGalleryAdapter(BaseAdapter adapter);

    void initHead(View view);
}
