/*
 * Exposes a String-keyed map of GroupUserBean and the group id, takes a RecyclerView adapter plus
 * a swipe-menu creator and item click listener from the swipe library, and finishes its activity.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.bean.GroupUserBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.Map;

public interface IGroupDelUserView extends IBaseView{
    /**
     * Callers look up GroupUserBean entries by String key; the interface fixes only the key and
     * value types.
     */
    Map<String, GroupUserBean> getUserMap();

    void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager);

    void finishActivity();

    String getGroupId();

    void setSwipeMenuItemClickListener(SwipeMenuItemClickListener mMenuItemClickListener);

    void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator);
}
