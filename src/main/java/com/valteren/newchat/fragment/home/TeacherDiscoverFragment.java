/*
 * Shows a pull-to-refresh discovery list whose adapter, layout manager, refresh state and update
 * prompt are set by TeacherDiscoverPresenter through the ITeacherDiscoverView callbacks.
 * initSubViews looks up the views before starting the presenter and its message listener. A pull
 * reloads data through the presenter. Once initAudioManager has run, proximity-sensor readings
 * switch audio between speakerphone and earpiece modes. The sensor listener is registered in
 * initAudioManager and in onResume, and removed in onPause, which also stops playback.
 */
package com.valteren.newchat.fragment.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.presenter.TeacherDiscoverPresenter;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.ITeacherDiscoverView;
import com.valteren.newchat.widget.refresh.QQRefreshHeader;
import com.valteren.newchat.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

public class TeacherDiscoverFragment extends BaseFragment<ITeacherDiscoverView, TeacherDiscoverPresenter> implements SensorEventListener, ITeacherDiscoverView{

    private RecyclerView rv_list;
    private RefreshLayout srl_refresh;
    private TextView tv_update_prompt;
    private boolean isRefresh = false;
    private AudioManager audioManager = null;
    private SensorManager _sensorManager  = null;
    private View empty;
    private Sensor mProximiny = null;
    private float f_proximiny;

    /**
     * Stores the tab index in the arguments under "position"; nothing in this class reads it back.
     */
    public static TeacherDiscoverFragment instantiation(int position) {
        TeacherDiscoverFragment fragment = new TeacherDiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TeacherDiscoverPresenter initPresenter() {
        return new TeacherDiscoverPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_teacher_home;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initSubViews() {
        // Every view field is assigned before the presenter is started, so view callbacks that the
        // presenter makes from init onward find non-null targets.
        empty = mView.findViewById(R.id.empty);
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_list);
        srl_refresh = (RefreshLayout) mView.findViewById(R.id.srl_refresh);
        tv_update_prompt = (TextView) mView.findViewById(R.id.tv_update_prompt);
        QQRefreshHeader header = new QQRefreshHeader(mContext);
        srl_refresh.setRefreshHeader(header);
        rv_list.requestFocus();
        mPresenter.init();
        mPresenter.registerMsgListener();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initListeners() {
        // A pull shows the refreshing state, clears the presenter's timespan and then calls
        // getDiscoverys, so the fetch runs with the timespan already cleared.
        srl_refresh.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefresh(true);
                mPresenter.clearTimespan();
                mPresenter.getDiscoverys();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.updateByinfoid();
        // _sensorManager stays null until initAudioManager has run, so a resume before that
        // registers nothing.
        if (_sensorManager != null) {
            _sensorManager.registerListener(this, mProximiny,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        MobclickAgent.onPageStart("News");
        MobclickAgent.onEvent(mContext, "NewsExpress");//统计点击事件
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("News");
        MobclickAgent.onPageEnd("Newsdebug");
        mPresenter.stopPlay();
        // unregisterListener(this) drops this listener from every sensor, which covers
        // registrations made both here and in initAudioManager.
        if (_sensorManager != null) {
            _sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        if(!isRefresh){
            srl_refresh.refreshComplete();
        }else{
            srl_refresh.autoRefresh();
        }
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter, RecyclerView.LayoutManager manager) {
        rv_list.setAdapter(adapter);
        adapter.bindToRecyclerView(rv_list);
        rv_list.setLayoutManager(manager);
    }

    @Override
    public void setTvUpdateVisible(boolean isVisible) {
        // Only showing the prompt plays the enter animation; hiding just changes visibility
        // through ViewUtils.getVisible.
        if(isVisible){
            Animation enter = AnimationUtils.loadAnimation(mContext, R.anim.tv_update_prompt_enter_anim);
            tv_update_prompt.startAnimation(enter);
        }
        tv_update_prompt.setVisibility(ViewUtils.getVisible(isVisible));
    }

    @Override
    public void onRefresh() {
        mPresenter.scrollTop();
        setRefresh(true);
    }

    @Override
    public void setTvUpdateTxt(String txt) {
        tv_update_prompt.setText(txt);
    }

    @Override
    public void initAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        }
        if (_sensorManager == null) {
            _sensorManager = (SensorManager) getActivity().getSystemService(
                    Context.SENSOR_SERVICE);
            if (mProximiny == null) {
                mProximiny = _sensorManager
                        .getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
            _sensorManager.registerListener(this, mProximiny,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            if (mProximiny == null) {
                mProximiny = _sensorManager
                        .getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
            _sensorManager.registerListener(this, mProximiny,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        f_proximiny = event.values[0];
        if(audioManager==null)
            return;
        if (f_proximiny == mProximiny.getMaximumRange()) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

}
