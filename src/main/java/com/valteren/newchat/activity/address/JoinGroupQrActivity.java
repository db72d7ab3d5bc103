/*
 * Shows a group's picture, name and number, with a button to join it. initData finds the views and
 * starts JoinGroupQrPresenter, which fills them through the getters that return the views
 * themselves. initSubViews attaches the button listener, so it depends on initData having found
 * the button. A join sends the group id and the "userid" value from the "bundleParam" extra, and
 * the presenter may then open the group chat.
 */
package com.valteren.newchat.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.JoinGroupQrPresenter;
import com.valteren.newchat.view.IJoinGroupQrView;

/**
 *加群
 */

public class JoinGroupQrActivity extends BaseActivity<IJoinGroupQrView,JoinGroupQrPresenter > implements IJoinGroupQrView,View.OnClickListener{
    private TextView tv_group_name;
    private TextView tv_group_number;
    private ImageView iv_group_head;
    private ImageView iv_qrcode;
    private Button btn_add_joingroup;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_join_group_qr;
    }

    @Override
    protected JoinGroupQrPresenter initPresenter() {
        return new JoinGroupQrPresenter(mContext);
    }

    @Override
    public void initData() {
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_number = (TextView) findViewById(R.id.tv_group_number);
        iv_group_head = (ImageView) findViewById(R.id.iv_group_head);
        btn_add_joingroup = (Button) findViewById(R.id.btn_add_joingroup);
        // The presenter runs after the views are found, because it fills them through the getters.
        mPresenter.initData();

    }

    @Override
    public void initSubViews() {
        btn_add_joingroup.setOnClickListener(this);
    }

    @Override
    public ImageView getIvGroupPic() {
        return iv_group_head;
    }

    @Override
    public TextView getTvGroupName() {
        return tv_group_name;
    }

    @Override
    public TextView getTvGroupNumber() {
        return tv_group_number;
    }

    @Override
    public String getGroupId() {
        return getIntent().getBundleExtra("bundleParam").getString("groupId");
    }

    @Override
    public String getUserId_2() {
        // Reads the "userid" key, in lowercase, from the nested "bundleParam" bundle.
        return getIntent().getBundleExtra("bundleParam").getString("userid");
    }

    @Override
    public void jumpchatActivity(Bundle bundle) {
        jumpActivity(GroupChatActivity.class,bundle);
        // Finishing after opening the chat takes this screen off the back stack, so Back from the
        // chat skips it.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_joingroup:
                // Both ids are read again at click time from the launching intent's bundle.
                mPresenter.joingroup(getGroupId(),getUserId_2());
                break;
        }
    }
}
