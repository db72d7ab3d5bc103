/*
 * Edits the night do-not-disturb setting: an on/off toggle plus start and end times, each held as
 * separate hour and minute TextViews. Tapping a time row calls Activity.showDialog with id 0 for
 * the start or 1 for the end. Android then calls onCreateDialog, which asks
 * NightNoDisturbingPresenter to build the picker for that id. Times are written back through
 * setStartTime and setEndTime, and the four getters parse them as numbers.
 */
package com.valteren.newchat.activity.mine.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.presenter.NightNoDisturbingPresenter;
import com.valteren.newchat.view.INightNoDisturbingView;

/**
 * 夜间勿扰时间选择页面
 */
public class NightNoDisturbingActivity extends BaseActivity<INightNoDisturbingView,NightNoDisturbingPresenter>
    implements INightNoDisturbingView,View.OnClickListener{

    private ToggleButton tb_night_no_desturbing;
    private LinearLayout ll_start_time;
    private LinearLayout ll_stop_time;

    private TextView tv_start_time_h;
    private TextView tv_start_time_m;
    private TextView tv_stop_time_h;
    private TextView tv_stop_time_m;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_night_no_disturbing;
    }

    @Override
    protected NightNoDisturbingPresenter initPresenter() {
        return new NightNoDisturbingPresenter(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        tb_night_no_desturbing = (ToggleButton)findViewById(R.id.tb_night_no_desturbing);
        ll_start_time = (LinearLayout)findViewById(R.id.ll_start_time);
        ll_stop_time = (LinearLayout)findViewById(R.id.ll_stop_time);

        tv_start_time_m = (TextView)findViewById(R.id.tv_start_time_m);
        tv_stop_time_h = (TextView)findViewById(R.id.tv_stop_time_h);
        tv_start_time_h = (TextView)findViewById(R.id.tv_start_time_h);
        tv_stop_time_m = (TextView)findViewById(R.id.tv_stop_time_m);

        // Comes after every view is found, because setNigthNotify, setStartTime and setEndTime
        // write into them.
        mPresenter.initData();
    }

    @Override
    public void initListeners() {
        tb_night_no_desturbing.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_stop_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tb_night_no_desturbing:
                // The ToggleButton has already flipped its own checked state when this runs.
                mPresenter.setNigthNotify();
                break;
            case R.id.ll_start_time:
                // Activity.showDialog caches the dialog per id, so onCreateDialog runs only the
                // first time each id is shown and later taps reuse that picker.
                showDialog(0);//开始时间
                break;
            case R.id.ll_stop_time:
                showDialog(1);//结束时间
                break;
        }
    }

    @Override
    public void setNigthNotify(boolean flag) {
        tb_night_no_desturbing.setChecked(flag);
    }

    @Override
    public Integer getStartTimeH() {
        // Integer.valueOf parses the displayed text, so "07" gives 7 and "23" gives 23. Text that
        // is empty or not a decimal number throws NumberFormatException, and the same holds for
        // the other three getters.
        return Integer.valueOf(tv_start_time_h.getText().toString());
    }

    @Override
    public Integer getEndTimeH() {
        return Integer.valueOf(tv_stop_time_h.getText().toString());
    }

    @Override
    public Integer getStartTimeM() {
        return Integer.valueOf(tv_start_time_m.getText().toString());
    }

    @Override
    public Integer getEndTimeM() {
        return Integer.valueOf(tv_stop_time_m.getText().toString());
    }

    @Override
    public void setStartTime(String start_h, String start_m) {
        // The strings are shown as given, so their format is what the getters later parse.
        tv_start_time_h.setText(start_h);
        tv_start_time_m.setText(start_m);
    }

    @Override
    public void setEndTime(String end_h, String end_m) {
        tv_stop_time_h.setText(end_h);
        tv_stop_time_m.setText(end_m);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {

        // dialogId is 0 for the start time and 1 for the end time, matching the showDialog calls
        // in onClick. The presenter's Dialog is returned unchanged.
        return  mPresenter.showTimePickerDialog(dialogId);
    }
}
