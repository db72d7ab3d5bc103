/*
 * Settings screen for a single chat. It shows the other user's avatar and name, opens their
 * profile, starts the add-user jump with the room id, searches the room's history, toggles
 * pin-to-top and do-not-disturb, and shows a dialog from the delete button. Clicks go to the
 * presenter or to JumpActivityUtils. The presenter fills the screen through setData, setTopChat
 * and setNoDisturbing, and opens follow-up screens through the jump methods. The room id and name
 * come from the "bundleParam" extra of the launching Intent.
 */
package com.valteren.newchat.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.presenter.SingleChatSettingPresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.view.ISingleChatSettingView;

/**
 * Use for 单聊设置页面
 */

public class SingleChatSettingActivity extends BaseActivity<ISingleChatSettingView,
        SingleChatSettingPresenter> implements ISingleChatSettingView, View.OnClickListener {

    private ImageView iv_head;
    private ImageView iv_add_friend;
    private TextView tv_name;
    private TextView tv_find_log;
    private ToggleButton ib_top_chat;
    private ToggleButton ib_no_disturb;
    private Button btn_delete_friend;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_persion_setting;
    }

    @Override
    protected SingleChatSettingPresenter initPresenter() {
        return new SingleChatSettingPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        iv_head = (ImageView) findViewById(R.id.iv_head_pic);
        iv_add_friend = (ImageView) findViewById(R.id.iv_add_friend);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_find_log = (TextView) findViewById(R.id.tv_find_log);
        ib_top_chat = (ToggleButton) findViewById(R.id.ib_top_chat);
        ib_no_disturb = (ToggleButton) findViewById(R.id.ib_no_disturb);
        btn_delete_friend = (Button) findViewById(R.id.btn_delete_friend);
    }

    @Override
    public void initListeners() {
        iv_head.setOnClickListener(this);
        iv_add_friend.setOnClickListener(this);
        tv_find_log.setOnClickListener(this);
        ib_top_chat.setOnClickListener(this);
        ib_no_disturb.setOnClickListener(this);
        btn_delete_friend.setOnClickListener(this);
        // Loads presenter data only after every listener is attached; it needs initSubViews to
        // have run first, since every field used here is dereferenced.
        mPresenter.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_pic:
                mPresenter.jumpPeopleDetailActivity();
                break;
            case R.id.iv_add_friend:
                // The room id is not cached, so getRoomId re-reads the Intent on every tap.
                JumpActivityUtils.getInstance(mContext).jumpAddUserActivity(getRoomId());
                break;
            case R.id.tv_find_log:
                mPresenter.jumpSearchChatHistoryActivity();
                break;
            // A ToggleButton flips its own checked state before this listener runs. The
            // presenter's setTop and setDisturbing then act, and setTopChat or setNoDisturbing can
            // overwrite the visible state.
            case R.id.ib_top_chat:
                mPresenter.setTop();
                break;
            case R.id.ib_no_disturb:
                mPresenter.setDisturbing();
                break;
            case R.id.btn_delete_friend:
                mPresenter.showDialog();
                break;
        }
    }

    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        jumpActivity(PeopleDetailActivity.class, bundle);
    }

    @Override
    public void jumpSearchChatHistoryActivity(Bundle bundle) {
        jumpActivity(SearchChatHistoryActivity.class, bundle);
    }

    @Override
    public void jumpHomeActivity() {
        jumpActivity(HomeActivity.class);
    }

    @Override
    public String getRoomId() {
        // Reads from the Intent's "bundleParam" extra rather than getBundle(). If that extra is
        // missing, getBundleExtra returns null and this call throws a NullPointerException.
        return getIntent().getBundleExtra("bundleParam").getString("roomId");
    }

    @Override
    public String getRoomName() {
        return getIntent().getBundleExtra("bundleParam").getString("roomName");
    }

    @Override
    public void setData(UserInfoBean bean) {
        // Passes the bean's pictureMin value to LoadImage.displayCircle together with
        // Constants.getUserDefaultHead(true) as the fallback image.
        LoadImage.displayCircle(mContext, bean.getPictureMin(), Constants.getUserDefaultHead(true), iv_head);
        tv_name.setText(bean.getName());
    }

    @Override
    public void setTopChat(boolean isTop) {
        // setChecked does not fire the OnClickListener, so updating the toggles from the presenter
        // does not call setTop or setDisturbing again.
        ib_top_chat.setChecked(isTop);
    }

    @Override
    public void setNoDisturbing(boolean noDisturbing) {
        ib_no_disturb.setChecked(noDisturbing);
    }
}
