/*
 * Sets the refresh state by flag and also exposes onRefresh as a call, sets a list adapter, sets
 * up audio, and shows, hides and fills an update text.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ITeacherDiscoverView extends IBaseView{
    void setRefresh(boolean refresh);

    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void initAudioManager();

    void onRefresh();

    void setTvUpdateVisible(boolean visible);

    void setTvUpdateTxt(String string);
}
