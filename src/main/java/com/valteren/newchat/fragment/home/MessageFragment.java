/*
 * Runs the messages tab, which has a conversation list with swipe menus, a top bar and a search
 * header, all supplied or set up by the presenter through the IMessageView callbacks. Navigation
 * requests from the presenter arrive here and open the matching activity. The room list is fetched
 * again on every resume, and again 500 ms after a chat screen returns RESULT_OK. l_layout_search
 * is set only by findHeadView, so initListeners needs that call to have happened first.
 */
package com.valteren.newchat.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.DynamicRemindActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.LookSchoolMateActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.message.SystemMessageActivity;
import com.valteren.newchat.adapter.MessageAdapter;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.MessagePresenter;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IMessageView;
import com.valteren.newchat.widget.TopBarView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageFragment extends BaseFragment<IMessageView,MessagePresenter> implements IMessageView, View.OnClickListener{

    /**
     * Search row inside the list header, found by findHeadView rather than by initSubViews.
     */
    private LinearLayout l_layout_search;
    private SwipeMenuRecyclerView rv_list;
    private TopBarView topbar;


    /**
     * Builds the fragment with its tab position stored under the "position" argument key.
     */
    public static MessageFragment instantiation(int position){
        MessageFragment fragment=new MessageFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_message;
    }


    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        topbar= (TopBarView) mView.findViewById(R.id.topbar);
        // The white status bar is applied only from API 21 on.
        if(Build.VERSION.SDK_INT>20){
            topbar.setStatusVisible(R.color.white,true);//状态栏白色
        }
        rv_list= (SwipeMenuRecyclerView) mView.findViewById(R.id.rv_list);
        mPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the room list each time the tab comes back to the foreground.
        mPresenter.getRoomList();
    }


    @Override
    public void setAdapter(MessageAdapter messageAdapter, RecyclerView.LayoutManager layoutManager) {
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(messageAdapter);
    }

    @Override
    public void setSwipeMenuCreator(SwipeMenuCreator mSwipeMenuCreator) {
        rv_list.setSwipeMenuCreator(mSwipeMenuCreator);
    }

    @Override
    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener mMenuItemClickListener) {
        rv_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    @Override
    public void jumpSingleChatActivity(Bundle bundle) {
        // Request code 1000 is the value onActivityResult checks before reloading the room list.
        jumpResultActivity(SingleChatActivity.class,bundle,1000);
    }

    @Override
    public void jumpGroupChatActivity(Bundle bundle) {
        jumpResultActivity(GroupChatActivity.class,bundle,1000);
    }

    @Override
    public void setTopBarLeftImgBtnClick(int resId) {
        // The left button shows resId and passes its click to the presenter's
        // jumpLookSchoolMateActivity.
        topbar.setBackListener(resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpLookSchoolMateActivity();

            }
        });

    }

    @Override
    public void initListeners() {
        l_layout_search.setOnClickListener(this);
        // The top bar's all-read action asks the presenter to clear unread state.
        topbar.setOnClickAllRead(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearAllUnread();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.l_layout_search:
                JumpActivityUtils.getInstance(mContext).jumpSearchActivity();
                break;
        }
    }

    @Override
    public void jumpNoticeActivity() {
        jumpActivity(DynamicRemindActivity.class);
    }

    @Override
    public void findHeadView(View head_view) {
        l_layout_search = (LinearLayout)head_view.findViewById(R.id.l_layout_search);
    }

    @Override
    public void jumpLookSchoolMateActivity() {
        jumpActivity(LookSchoolMateActivity.class);
    }

    @Override
    public void jumpSystemMessageActivity() {
        jumpActivity(SystemMessageActivity.class);
    }

    @Override
    public void onDestroyView() {
        // Removes the presenter's message listener before the view goes away; the null check
        // covers a presenter that was never created.
        if(mPresenter!=null){
            mPresenter.unRegisterMsgListener();
        }
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from a chat screen started with code 1000 triggers a reload,
        // posted 500 ms later on a Handler bound to the current thread's looper.
        if(resultCode== Activity.RESULT_OK&&requestCode== 1000){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getRoomList();
                }
            },500);
        }
    }
}
