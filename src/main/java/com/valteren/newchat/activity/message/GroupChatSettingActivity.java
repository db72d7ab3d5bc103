/*
 * Settings screen for one group chat. The room id and name come from the launch bundle, and the
 * presenter reloads the group details on every resume and pushes them back through setData and the
 * other setters. Clicks on the rows and toggles are passed to the presenter or to the navigation
 * helper. Results from the name and notice editors update the labels. On finish, a changed group
 * name is returned to the caller as "roomName".
 */
package com.valteren.newchat.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.ShowQRCodeActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.presenter.GroupChatSettingPresenter;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IGroupChatSettingView;
import com.valteren.newchat.widget.TopBarView;

public class GroupChatSettingActivity extends BaseActivity<IGroupChatSettingView, GroupChatSettingPresenter> implements IGroupChatSettingView, View.OnClickListener {
    private TopBarView topbar;
    private RecyclerView rv_list;
    private RelativeLayout rv_all_member, rl_find_chat_logs, rl_group_affiche, rl_show_qrcode,
            rl_group_name, rl_group_transfer;
    private LinearLayout ll_msg_set;
    private TextView tv_count_member, tv_group_name, tv_group_notice;
    private Button btn_del_quit;
    private ToggleButton tb_top_chat, tb_no_disturb, tb_save_group;
    private ImageView iv_group_name, iv_affiche;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_chat_setting;
    }

    @Override
    protected GroupChatSettingPresenter initPresenter() {
        return new GroupChatSettingPresenter(mContext);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        topbar = (TopBarView) findViewById(R.id.topbar);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rl_group_name = (RelativeLayout) findViewById(R.id.rl_group_name);
        rv_all_member = (RelativeLayout) findViewById(R.id.rv_all_member);
        rl_find_chat_logs = (RelativeLayout) findViewById(R.id.rl_find_chat_logs);
        rl_group_affiche = (RelativeLayout) findViewById(R.id.rl_group_affiche);
        rl_show_qrcode = (RelativeLayout) findViewById(R.id.rl_show_qrcode);
        ll_msg_set = (LinearLayout) findViewById(R.id.ll_msg_set);
        rl_group_transfer = (RelativeLayout) findViewById(R.id.rl_group_transfer);
        tv_count_member = (TextView) findViewById(R.id.tv_count_member);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_notice = (TextView) findViewById(R.id.tv_group_notice);
        btn_del_quit = (Button) findViewById(R.id.btn_del_quit);
        tb_top_chat = (ToggleButton) findViewById(R.id.tb_top_chat);
        tb_no_disturb = (ToggleButton) findViewById(R.id.tb_no_disturb);
        tb_save_group = (ToggleButton) findViewById(R.id.tb_save_group);
        iv_group_name = (ImageView) findViewById(R.id.iv_group_name);
        iv_affiche = (ImageView) findViewById(R.id.iv_affiche);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload happens here rather than once at start, so that changes made in child screens
        // such as member lists or transfer show up on return.
        mPresenter.initData();
    }

    @Override
    public void initListeners() {
        rv_all_member.setOnClickListener(this);
        rl_find_chat_logs.setOnClickListener(this);
        rl_show_qrcode.setOnClickListener(this);
        tb_top_chat.setOnClickListener(this);
        tb_no_disturb.setOnClickListener(this);
        tb_save_group.setOnClickListener(this);
        btn_del_quit.setOnClickListener(this);
        rl_group_transfer.setOnClickListener(this);
        rl_group_affiche.setOnClickListener(this);
        tv_group_notice.setOnClickListener(this);
        rl_group_name.setOnClickListener(this);
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(adapter);
    }

    @Override
    public String getRoomId() {
        return getBundle().getString("roomId");
    }

    @Override
    public String getRoomName() {
        return getBundle().getString("roomName");
    }

    @Override
    public String getGroupName() {
        // Falls back to the launch name while the label is still empty. For example, with roomName
        // "A" and an empty label it returns "A"; after a rename to "B" it returns "B".
        return tv_group_name.getText().length() == 0 ? getBundle().getString("roomName") : tv_group_name.getText().toString();
    }

    @Override
    public String getNotice() {
        return tv_group_notice.getText().toString();
    }

    @Override
    public void setData(GroupDetailBean bean) {
        // The member count is shown with the person-unit string appended to it.
        tv_count_member.setText(bean.getGroupUserCount() + getResources().getString(R.string.text_persion));
        tv_group_name.setText(bean.getGroupName());
        tv_group_notice.setText(bean.getNotice());

        topbar.setTitle(bean.getGroupName());
        // The notice label is hidden when the notice is empty or null.
        setGroupNotice(!TextUtils.isEmpty(bean.getNotice()));
        // The transfer row is shown only when the group's owner id equals the current user's
        // stored "itcode"; a null owner id would throw here.
        setGroupTransferVisible(bean.getOwnerId().equals(Constants.getUserInfo("itcode", mContext)));
        // The save-group toggle is taken from the server data each time the details load, which
        // overwrites any local state.
        tb_save_group.setChecked(bean.isSaveGroup());
    }

    @Override
    public void jumpSearchChatHistoryActivity(Bundle bundle) {
        jumpActivity(SearchChatHistoryActivity.class, bundle);
    }

    @Override
    public void setGroupNotice(boolean isVisible) {
        tv_group_notice.setVisibility(ViewUtils.getVisible(isVisible));
    }

    @Override
    public void setGroupTransferVisible(boolean isVisible) {
        ViewUtils.setVisibility(rl_group_transfer, isVisible);
    }

    @Override
    public void setSaveGroupStatus(boolean isSave) {
        tb_save_group.setChecked(isSave);
    }

    @Override
    public boolean getSaveGroupStatus() {
        return tb_save_group.isChecked();
    }

    @Override
    public boolean getQRCodeEnter() {
        return getBundle().getBoolean("qrcode", false);
    }

    @Override
    public void jumpShowQRCodeActivity(Bundle bundle) {
        jumpActivity(ShowQRCodeActivity.class, bundle);
    }

    @Override
    public void setTopChat(boolean isTop) {
        tb_top_chat.setChecked(isTop);
    }

    @Override
    public void setNoDisturbing(boolean isDisturbing) {
        tb_no_disturb.setChecked(isDisturbing);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setTitle(String title) {
        topbar.setTitle(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_all_member:
                JumpActivityUtils.getInstance(mContext).jumpGroupMemberActivity(getRoomId());
                break;
            case R.id.rl_find_chat_logs:
                mPresenter.jumpSearchChatHistoryActivity();
                break;
            case R.id.rl_show_qrcode:
                mPresenter.jumpShowQRCodeActivity();
                break;
            case R.id.tb_top_chat:
                mPresenter.setTop();
                break;
            case R.id.tb_no_disturb:
                mPresenter.setDisturbing();
                break;
            case R.id.tb_save_group:
                mPresenter.saveGroup();
                break;
            case R.id.btn_del_quit:
                mPresenter.showDialog();
                break;
            case R.id.rl_group_transfer:
                JumpActivityUtils.getInstance(mContext).jumpGroupManagerTransferActivity(getRoomId());
                break;
            case R.id.rl_group_affiche:
            // The notice row and the notice text itself open the same notice editor.
            case R.id.tv_group_notice:
                mPresenter.jumpGroupAfficheActivity();
                break;
            case R.id.rl_group_name:
                mPresenter.jumpCreateGroupNameActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 returns a new "groupName" and 2000 a new "notice"; other codes and
        // cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    tv_group_name.setText(data.getStringExtra("groupName"));
                    break;
                case 2000:
                    tv_group_notice.setText(data.getStringExtra("notice"));
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // The name is returned only if it is non-empty and differs from the launch name. For
        // example, launched with "A" and renamed to "B", the caller gets RESULT_OK with roomName
        // "B"; if there was no rename, no result is set.
        if (!TextUtils.isEmpty(getGroupName()) && !getGroupName().equals(getRoomName())) {
            Intent intent = getIntent();
            intent.putExtra("roomName", getGroupName());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
