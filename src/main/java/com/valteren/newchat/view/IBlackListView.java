/*
 * Extends IBaseView with an empty-view toggle, an adapter setter, swipe-menu creator and click
 * listener setters from the swipe RecyclerView library, and a call that closes the open swipe
 * menu.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.LinearLayoutManager;

import com.valteren.newchat.adapter.BlackListAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

public interface IBlackListView extends IBaseView{
    void setEmptyView(boolean visible,boolean isNetErr);

    /**
     * Typed to BlackListAdapter and LinearLayoutManager, so callers cannot pass a generic adapter
     * or a grid manager.
     */
    void setAdapter(BlackListAdapter adapter, LinearLayoutManager linearLayoutManager);

    void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator);

    void setSwipeMenuItemClickListener(SwipeMenuItemClickListener mMenuItemClickListener);

    void closeSwipeMenu();
}
