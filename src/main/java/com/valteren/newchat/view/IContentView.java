/*
 * Search view: reads the query string, toggles list and no-content visibility, takes a
 * RecyclerView adapter and returns the current results as HomePageBean items.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.bean.HomePageBean;

import java.util.List;

public interface IContentView extends IBaseView {
    String getSearchContent();

    void setLvVisible(boolean isVisible);

    void setNoContentVisible(boolean isVisible);

    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    List<HomePageBean> getSearchResult();
}
