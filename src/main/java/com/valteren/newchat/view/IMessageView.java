/*
 * Declares an IBaseView contract for a swipeable message list: the caller supplies the swipe menu
 * creator, the click listener and the adapter with its layout manager, and it offers five
 * navigation calls.
 */
package com.valteren.newchat.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valteren.newchat.adapter.MessageAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

public interface IMessageView extends IBaseView{
    void setTopBarLeftImgBtnClick(int index);

    void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator);

    void setSwipeMenuItemClickListener(SwipeMenuItemClickListener menuItemClickListener);

    /**
     * Receives the header View as an argument rather than returning one.
     */
    void findHeadView(View view);

    void jumpLookSchoolMateActivity();

    void jumpSingleChatActivity(Bundle bundle);

    void jumpSystemMessageActivity();

    void jumpNoticeActivity();

    void jumpGroupChatActivity(Bundle bundle);

    /**
     * The adapter and layout manager arrive together, so the list is configured in one call.
     */
    void setAdapter(MessageAdapter messageAdapter, RecyclerView.LayoutManager layoutManager);
}
