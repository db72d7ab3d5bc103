/*
 * Shows the message notification settings: voice, shock and show-message toggles, and a row
 * showing the night do-not-disturb period. Every click is forwarded to NewMsgNotifyPresenter. The
 * presenter sets toggle states back through setVoiceCheck, setShockcCheck and setShowDetailCheck,
 * and sets the row text through setNightDisturbind. The row text is refreshed in every onResume,
 * so it is current again after a return from NightNoDisturbingActivity.
 */
package com.valteren.newchat.activity.mine.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.NewMsgNotifyPresenter;
import com.valteren.newchat.view.INewMsgNotifyView;

/**
 * 消息通知设置页面
 */
public class NewMsgNotifyActivity extends BaseActivity<INewMsgNotifyView,NewMsgNotifyPresenter>
    implements INewMsgNotifyView,View.OnClickListener
{

    private ToggleButton tb_voice;
    private ToggleButton tb_shock;
    private ToggleButton tb_showmsg;

    private TextView tv_night_set_time;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_message_notify;
    }

    @Override
    protected NewMsgNotifyPresenter initPresenter() {
        return new NewMsgNotifyPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        tb_voice = (ToggleButton)findViewById(R.id.tb_voice);
        tb_shock = (ToggleButton)findViewById(R.id.tb_shock);
        tb_showmsg = (ToggleButton)findViewById(R.id.tb_showmsg);

        tv_night_set_time = (TextView)findViewById(R.id.tv_night_set_time);

        // Runs after all four views are found, because any setXxxCheck or setNightDisturbind call
        // the presenter makes writes into them.
        mPresenter.initData();
    }

    @Override
    public void initListeners() {
        tb_voice.setOnClickListener(this);
        tb_shock.setOnClickListener(this);
        tb_showmsg.setOnClickListener(this);

        tv_night_set_time.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including after coming back from NightNoDisturbingActivity, so the
        // row shows the current period.
        mPresenter.setNightTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tb_voice:
                // A ToggleButton flips its checked state before this listener runs, so it already
                // shows the new state when the presenter is called.
                mPresenter.setNotifyVoice();
                break;
            case R.id.tb_shock:
                mPresenter.setNotifyShock();
                break;
            case R.id.tb_showmsg:
                mPresenter.setNotifyDetail();
                break;
            case R.id.tv_night_set_time:
                // Navigation is routed through the presenter. The view's own
                // jumpNightNoDisturbingActivity below is what starts the screen.
                mPresenter.jumpNightNoDisturbingActivity();
                break;
        }
    }

    @Override
    public void jumpNightNoDisturbingActivity() {
        jumpActivity(NightNoDisturbingActivity.class);
    }

    @Override
    public void setVoiceCheck(boolean flag) {
        tb_voice.setChecked(flag);
    }

    @Override
    public void setShockcCheck(boolean flag) {
        tb_shock.setChecked(flag);
    }

    @Override
    public void setShowDetailCheck(boolean flag) {
        tb_showmsg.setChecked(flag);
    }

    @Override
    public void setNightDisturbind(String str) {
        tv_night_set_time.setText(str);
    }
}
