/*
 * Specialises the shared chat screen for group conversations. It reports the receive type "g" and
 * the group IM type, and it adds a settings icon that opens the group settings for this room. The
 * group entry is reloaded on every resume. When a settings result comes back, the title shows the
 * returned room name.
 */
package com.valteren.newchat.activity.message;

import android.content.Intent;
import android.view.View;

import com.valteren.newchat.R;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.presenter.GroupChatPresenter;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.IGroupChatView;

public class GroupChatActivity extends ChatActivity<IGroupChatView, GroupChatPresenter>
        implements IGroupChatView {
    @Override
    protected GroupChatPresenter initPresenter() {
        return new GroupChatPresenter(mContext);
    }


    @Override
    public void initListeners() {
        super.initListeners();
        topbar.setOnClickRightImageView(R.mipmap.icon_me_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtils.getInstance(mContext).jumpGroupChatSettingActivity(getRoomId(),getRoomName());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the return from the settings screen, so group data
        // changed there is fetched again.
        mPresenter.getGroupEntry();
    }
    @Override
    public String getRecvType() {
        return "g";
    }

    @Override
    public String getImType() {
        return ImType.Group.value();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3000 with RESULT_OK carries a "roomName" extra, such as
        // GroupChatSettingActivity.finish sets when the group name changed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3000:
                    setTopBarTitle(data.getStringExtra("roomName"));
                    break;
            }
        }
    }
}
