/*
 * Lists recent conversations so that a message, carried in the launch bundle as a "msgBean"
 * string, can be forwarded. The presenter builds the list and hands the adapter back through
 * setAdapter. The two header rows pass the same msgBean string to JumpActivityUtils for the friend
 * or group forwarding jumps. When a started screen returns, the result code decides what happens:
 * 1000 or 2000 closes this screen, and 3000 passes a group name and a JSON string to the
 * presenter's dialog.
 */
package com.valteren.newchat.activity.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.RecentChatPresenter;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IRecentChatView;
import com.valteren.newchat.widget.TopBarView;

/**
 * Use for 最近会话列表界面
 */

public class RecentChatActivity extends BaseActivity<IRecentChatView, RecentChatPresenter> implements
        IRecentChatView, View.OnClickListener {


    private TopBarView topbar;
    private LinearLayout ll_select_friend;
    private LinearLayout ll_select_group;
    private RecyclerView rv_list;

    @Override
    protected RecentChatPresenter initPresenter() {
        return new RecentChatPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recent_chat;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        ll_select_friend = (LinearLayout) findViewById(R.id.ll_select_friend);
        ll_select_group = (LinearLayout) findViewById(R.id.ll_select_group);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // Runs after the views are looked up, so rv_list is already bound if the presenter calls
        // setAdapter during init.
        mPresenter.init();
    }

    @Override
    public void initListeners() {
        ll_select_friend.setOnClickListener(this);
        ll_select_group.setOnClickListener(this);
        // The top bar's back control is labelled with text_cancel and only closes this screen.
        topbar.setOnClickBack(R.string.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    /**
     * Replaces both row fields with the matching views inside the supplied header. initListeners
     * attaches listeners to whatever the fields hold at that moment, so the order of addHead and
     * initListeners decides which rows respond to clicks.
     */
    @Override
    public void addHead(View head) {
        ll_select_friend = (LinearLayout) head.findViewById(R.id.ll_select_friend);
        ll_select_group = (LinearLayout) head.findViewById(R.id.ll_select_group);
    }

    @Override
    public String getMsgBean() {
        // Read fresh on every call rather than cached; Bundle.getString returns null when there is
        // no msgBean entry.
        return getBundle().getString("msgBean");
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void jumpShareFriendActivity(Intent intent) {
        // Request code 1000 tags the friend share flow, but onActivityResult branches on the
        // result code, not on this value.
        jumpResultActivity(intent, 1000);
    }

    @Override
    public void jumpShareToGroupActivity(Intent intent) {
        jumpResultActivity(intent, 2000);
    }

    /**
     * Both rows forward the current msgBean string; a click from a view with any other id matches
     * no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_friend:
                JumpActivityUtils.getInstance(mContext).jumpTranspondToFriendActivity(getMsgBean());
                break;
            case R.id.ll_select_group:
                JumpActivityUtils.getInstance(mContext).jumpTranspondGroupActivity(getMsgBean());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, so the outcome depends on what the started screen sets as its
        // result. Any other code, including a plain cancel (0), leaves this screen open.
        switch (resultCode) {
            case 3000:
                // Code 3000 expects the returned Intent to carry groupName and json extras, and
                // both go straight to the presenter's showDialog.
                String name = data.getStringExtra("groupName");
                String json = data.getStringExtra("json");
                mPresenter.showDialog(name, json);
                break;
            case 1000:
                finish();
                break;
            case 2000:
                finish();
                break;
        }
    }
}
