/*
 * Home page contract: takes a HomeGalleryAdapter and a RecyclerView adapter, sets refresh state,
 * the selected section, tag-row and update-text visibility and text, and the content height, and
 * sets up the audio manager.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.adapter.HomeGalleryAdapter;

public interface IHomePageView extends IBaseView {

    void setRefresh(boolean isRefresh);

    void setGalleryAdapter(HomeGalleryAdapter adapter);

    void setSelectSection(int selectSection);

    /**
     * Lets callers start a refresh through the view, while setRefresh only passes the flag.
     */
    void onRefresh();

    void setLlTagVisible(boolean isVisable);

    void setTvUpdateTxt(String text);

    void setTvUpdateVisible(boolean isVisable);

    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    void setContentHeight(int contentHeight);

    void initAudioManager();
}
