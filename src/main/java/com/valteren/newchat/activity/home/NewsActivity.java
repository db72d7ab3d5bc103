/*
 * Shows a club detail screen (titled 社团详情). A RecyclerView gets its adapter, layout manager,
 * header view and scroll listener from NewsPresenter, and the header is filled from an
 * OrginfoBean. When the presenter calls initAudioManager, the activity registers for proximity
 * events, and onSensorChanged then switches audio between the speakerphone and the earpiece.
 * onPause stops playback through the presenter and unregisters the sensor; onResume registers it
 * again only if initAudioManager has already created the manager and the sensor. The presenter
 * also sets the top bar colour and the status bar flags.
 */
package com.valteren.newchat.activity.home;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.OrginfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.presenter.NewsPresenter;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.view.INewsView;
import com.valteren.newchat.widget.TopBarView;

@SuppressWarnings("all")
public class NewsActivity extends BaseActivity<INewsView, NewsPresenter> implements SensorEventListener, INewsView{
    private TopBarView topbar;
    private RecyclerView recyclerView;
    private RelativeLayout rl_layout;

    //headview
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_club_description;
    private TextView tv_tearcher_name;
    private TextView tv_head_name;

    private AudioManager audioManager = null;
    //距离感应器
    private SensorManager _sensorManager = null;//感应管理器
    private Sensor mProximiny = null;
    private float f_proximiny;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place when the base class
        // setup runs. initSubViews reads it to decide whether to shift rl_layout down.
        isScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_news;
    }

    @Override
    protected NewsPresenter initPresenter() {
        return new NewsPresenter(mContext);
    }

    @Override
    public void initData() {}

    @Override
    public void initSubViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        topbar = (TopBarView) findViewById(R.id.topbar);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);

        topbar.setTitle("社团详情");
        if (isScreen){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
            // Layout margins are in raw pixels, so this shift is 60 px on every screen density,
            // not 60 dp.
            params.topMargin = 60;
            rl_layout.setLayoutParams(params);
        }

        mPresenter.init();

        // init comes first, and then registerMsgListener.
        mPresenter.registerMsgListener();
    }

    @Override
    public void setmAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setAdapter(adapter);
        // The BaseQuickAdapter is also bound to the RecyclerView, and the layout manager is
        // attached after the adapter.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void findHeaderView(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_tearcher_name = (TextView) view.findViewById(R.id.tv_tearcher_name);
        tv_head_name = (TextView) view.findViewById(R.id.tv_head_name);
        tv_club_description = (TextView) view.findViewById(R.id.tv_club_description);
        // These name labels are put in the selected state, which a TextView needs for marquee
        // scrolling when its layout uses that ellipsize mode.
        tv_tearcher_name.setSelected(true);
        tv_head_name.setSelected(true);
        tv_name.setSelected(true);
    }

    @Override
    public String getNewId() {
        return getBundle().getString("newsId");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The scroll listener is a field of the presenter, so the presenter from initPresenter
        // must already exist when this runs.
        recyclerView.addOnScrollListener(mPresenter.onScrollListener);
    }

    @Override
    public void setOrgData(OrginfoBean bean) {
        // The club image is shown as a circle, with Constants.getUserDefaultHead(true) passed as
        // the default head drawable.
        LoadImage.displayCircle(mContext, bean.getOrgImg(), Constants.getUserDefaultHead(true), iv_icon);

        tv_name.setText(bean.getOrgName());
        tv_head_name.setText(bean.getProprieterName());
        tv_club_description.setText(bean.getOrgDescribe());
        tv_tearcher_name.setText(bean.getAdviser());
    }

    @Override
    public void initAudioManager() {
        // The managers are fetched lazily, so repeated calls reuse the existing instances and only
        // register the listener again.
        if ( null == audioManager)
            audioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        // Both branches fetch the default proximity sensor if none is stored yet and then register
        // this activity at SENSOR_DELAY_NORMAL. They differ only in whether the SensorManager was
        // newly obtained.
        if ( null == _sensorManager )
        {
            _sensorManager = (SensorManager) mContext.getSystemService(SENSOR_SERVICE);
            if ( null == mProximiny )
                mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            _sensorManager.registerListener(NewsActivity.this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            if ( null == mProximiny )
                mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For a proximity sensor, values[0] is the measured distance.
        f_proximiny = sensorEvent.values[0];
        if (null != audioManager) {
            // Only a reading exactly equal to the sensor's maximum range counts as "far". With a
            // maximum of 5.0, a reading of 5.0 turns the speakerphone on in MODE_NORMAL, and any
            // lower reading such as 0.0 routes audio to the earpiece.
            if (f_proximiny == mProximiny.getMaximumRange()) {//没接近传感器
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else{//接近传感器
                audioManager.setSpeakerphoneOn(false);
                // MODE_IN_COMMUNICATION exists from API 11, so older devices fall back to
                // MODE_IN_CALL.
                if ( Build.VERSION.SDK_INT >= 11 )
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                else
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {}

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped and the listener removed so no sound keeps playing and no sensor
        // events arrive while the screen is not in the foreground.
        mPresenter.stopPlay();
        if (null != _sensorManager)
            _sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens again only if initAudioManager ran earlier. If it never ran, both
        // fields are still null and nothing is registered.
        if (null != _sensorManager && null != mProximiny)
            _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void setTopbarBackgroundColor(int color_id) {
        topbar.setBackgroundColor(getResources().getColor(color_id));
        // Window.setStatusBarColor exists only from API 21, so on older versions only the top bar
        // changes colour.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//5.0以上的状态栏变色
            getWindow().setStatusBarColor(getResources().getColor(color_id));
        }
        // This compares the resource id, not the colour value. Transparent keeps a stable
        // full-screen layout, and any other colour adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which
        // draws dark status bar icons.
        if (color_id == R.color.transparent) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setTopBarBackImg(int res_id, int text_color) {
        topbar.setBackImage(res_id);
        topbar.setTitleColor(text_color);
    }
}
