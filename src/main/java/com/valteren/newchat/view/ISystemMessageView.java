/*
 * Sets a list adapter with its layout manager and navigates to a web view screen with a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ISystemMessageView extends IBaseView {
    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void jumpWebViewActivity(Bundle bundle);
}
