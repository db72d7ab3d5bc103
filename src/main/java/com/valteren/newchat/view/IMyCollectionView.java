/*
 * Declares an IBaseView contract for a swipeable list of collections, with a title, an adapter,
 * and swipe menu hooks, plus a sending path for a single CollectionBean.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.adapter.CollectionAdapter;
import com.valteren.newchat.bean.CollectionBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

public interface IMyCollectionView extends IBaseView {
    void setTopBarTitle(int titleText);

    void setAdapter(CollectionAdapter collectionAdapter, RecyclerView.LayoutManager layoutManager);

    void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator);

    void setSwipeMenuItemClickListener(SwipeMenuItemClickListener swipeMenuItemClickListener);

    /**
     * The two flags set the empty layout and the srl view separately, so the caller decides both
     * in one call.
     */
    void setEmptyView(boolean emptyLayoutVisible, boolean srlVisible);

    /**
     * isSend works alongside the three sender getters and sendCollection, which takes one
     * CollectionBean.
     */
    boolean isSend();

    String getSenderUserId();

    String getSenderPictureMin();

    String getSenderName();

    void sendCollection(CollectionBean bean);
}
