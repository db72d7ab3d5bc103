/*
 * Declares an IBaseView contract for search: a PagerAdapter and fragment index for results, an
 * adapter for history, visibility setters for each section, a search text get and set, and a
 * SearchBean result setter.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.bean.SearchBean;

public interface ISearchView extends IBaseView {
    void setFragment(int index);

    void setViewPagerAdapter(PagerAdapter adapter);

    void setAdapter(BaseQuickAdapter searchHistoryAdapter, RecyclerView.LayoutManager layoutManager);

    /**
     * Each of the five visibility setters here takes its own flag, so callers choose which of the
     * list, content, history, no-history and clear-history parts show.
     */
    void setListVisible(boolean visible);

    void setLlContentVisible(boolean visible);

    void setLlHistoryVisible(boolean visible);

    void setSearchTxt(String text);

    String getSearchContent();

    void setNoHistoryVisible(boolean visible);

    void setRlClearHistoryVisible(boolean visible);

    void jumpPeopleDetailActivity(Bundle bundle);

    void setSearchResult(SearchBean searchBean);
}
