/*
 * Specialises the shared ChatActivity for one-to-one chats: it creates a SingleChatPresenter,
 * reports the receiver type "u" and the user ImType, and adds a settings icon to the top bar. A
 * tap on the icon is routed through the presenter. The bundle given to
 * jumpChatPersionSettingActivity is passed to jumpActivity to open SingleChatSettingActivity.
 */
package com.valteren.newchat.activity.message;

import android.os.Bundle;
import android.view.View;

import com.valteren.newchat.R;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.presenter.SingleChatPresenter;
import com.valteren.newchat.view.ISingleChatView;

/**
 * Use for 单聊页面
 */

public class SingleChatActivity extends ChatActivity<ISingleChatView, SingleChatPresenter>
        implements ISingleChatView {


    @Override
    protected SingleChatPresenter initPresenter() {
        return new SingleChatPresenter(mContext);
    }

    @Override
    public void initListeners() {
        // The super call comes first so that ChatActivity's own listeners are still installed;
        // topbar is inherited, not declared here.
        super.initListeners();
        topbar.setOnClickRightImageView(R.mipmap.icon_me_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpChatPersionSettingActivity();
            }
        });
    }

    @Override
    public String getRecvType() {
        return "u";
    }

    @Override
    public String getImType() {
        return ImType.User.value();
    }

    @Override
    public void jumpChatPersionSettingActivity(Bundle bundle) {
        jumpActivity(SingleChatSettingActivity.class, bundle);
    }
}
