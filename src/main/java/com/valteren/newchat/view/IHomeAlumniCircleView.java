/*
 * Takes a RecyclerView adapter, sets the refresh flag, opens home page detail with a Bundle and
 * has a changeTop hook.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IHomeAlumniCircleView extends IBaseView {
    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    void setRefresh(boolean b);

    /**
     * Returns void, so calling it starts work instead of supplying a value.
     */
    void getFriendCircle();

    void jumpHomePageDetailActivity(Bundle bundle);

    void changeTop();
}
