/*
 * Plays a single video from a URI string passed in the bundle under "resourceData".
 * EasyVideoPlayer is set to start playing once its source is set, with its save control hidden.
 * This activity acts as its callback: it hides the loading indicator and placeholder image when
 * playback starts, and finishes when the player reports close. No presenter is used, and playback
 * is paused whenever the activity pauses.
 */
package com.valteren.newchat.activity.home;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valteren.newchat.R;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.model.ISettingModel;
import com.valteren.newchat.model.impl.SettingModelImpl;
import com.valteren.newchat.presenter.BasePresenterImpl;
import com.valteren.newchat.widget.player.EasyVideoCallback;
import com.valteren.newchat.widget.player.EasyVideoPlayer;

/**
 * 视频播放界面
 */

public class VedioShowActivity extends BaseFragmentActivity implements EasyVideoCallback {

    private EasyVideoPlayer easyVideoPlayer;
    private LinearLayout ll_loading;
    private ImageView iv_temp;
    private ISettingModel iSettingModel;

    @Override
    protected BasePresenterImpl initPresenter() {
        // No presenter; the player talks to the activity directly through EasyVideoCallback.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_circle_vedio_show;
    }

    @Override
    public void initData() {
        iSettingModel = new SettingModelImpl(mContext);
    }

    @Override
    public void initSubViews() {
        easyVideoPlayer = findViewById(R.id.playbackView);
        easyVideoPlayer.setAutoPlay(true);
        ll_loading = findViewById(R.id.ll_loading);
        iv_temp = findViewById(R.id.iv_temp);
        easyVideoPlayer.setVisibility(View.VISIBLE);
        easyVideoPlayer.setCallback(this);
        easyVideoPlayer.setSaveVisible(false);
        // The source is set after setCallback, so callbacks fired by auto play from this point
        // reach this activity.
        easyVideoPlayer.setSource(Uri.parse(getResourceData()));

    }

    public String getResourceData(){
        return getBundle().getString("resourceData");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground.
        if (easyVideoPlayer != null) {
            easyVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (easyVideoPlayer != null){
            easyVideoPlayer = null;
        }
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        // Playback has begun, so the loading indicator and the placeholder image are hidden.
        ll_loading.setVisibility(View.GONE);
        iv_temp.setVisibility(View.GONE);
    }

    /**
     * The remaining callbacks need no handling on this screen.
     */
    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onClose() {
        this.finish();
    }

    @Override
    public void onSightListRequest() {

    }

    @Override
    public void onSave() {

    }
}
