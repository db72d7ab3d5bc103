/*
 * Sets a list adapter with its header, audio setup, top bar colours and org data, and reads a news
 * id string.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.bean.OrginfoBean;

public interface INewsView extends IBaseView{
    void setmAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void findHeaderView(View headerView);

    void initAudioManager();

    void setTopbarBackgroundColor(int bColor);

    /**
     * Takes an image together with a colour, unlike setTopbarBackgroundColor, which takes only the
     * colour.
     */
    void setTopBarBackImg(int image, int bColor);

    void setOrgData(OrginfoBean data);

    String getNewId();
}
