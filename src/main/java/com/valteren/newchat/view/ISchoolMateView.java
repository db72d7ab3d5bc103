/*
 * Sets an adapter with its layout manager, sets empty and list visibility with two separate flags,
 * and offers two navigation calls, one carrying a Bundle.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ISchoolMateView extends IBaseView {
    void setAdapter(BaseQuickAdapter expandableItemAdapter, RecyclerView.LayoutManager layoutManager);

    void jumpClassMateActivity();

    void  jumpPeopleDetailActivity(Bundle mBundle);

    void setEmptyVisible(boolean emptyVisible, boolean listVisible);
}
