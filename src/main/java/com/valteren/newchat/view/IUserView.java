/*
 * Sets a list adapter, sets the no-content and list visibility separately, and reads search data.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.bean.SearchUserBean;

import java.util.List;

public interface IUserView extends IBaseView {
    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void setNoContentVisible(boolean noContentVisible);

    void setLvVisible(boolean visible);

    /**
     * Returns SearchUserBean objects as a List, alongside the raw search string from
     * getSearchContent.
     */
    List<SearchUserBean> getSearchResult();

    String getSearchContent();
}
