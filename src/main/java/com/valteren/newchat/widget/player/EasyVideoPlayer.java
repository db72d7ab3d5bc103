/*
 * Plays one video at a time through a single MediaPlayer whose output goes to a Surface built from
 * the layout's TextureView. setSource resets the player and starts async preparation, and
 * onPrepared sizes the seek bar and may auto-start. Playback and seeking only work while mPrepared
 * is true. Detaching from the window releases the player, and reattaching builds a new one with no
 * source. Each event also goes to the optional EasyVideoCallback.
 */
package com.valteren.newchat.widget.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.utils.ViewUtils;

import java.util.Locale;

/**
 * Video player view: a MediaPlayer drawing into a TextureView, with close / save buttons on top
 * and play-pause, position and a seek bar below. Every state change goes to the EasyVideoCallback.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, View.OnClickListener {

    /**
     * Not final because onAttachedToWindow replaces it after a release, registering the same four
     * listeners again.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    private final ImageView iv_play;
    private final TextView tv_save, tv_position, tv_duration;
    private final SeekBar sb_video;
    private EasyVideoCallback mCallback;
    private Surface mSurface;
    /**
     * mPrepared is set true only by onPrepared, and cleared by setSource and onDetachedFromWindow.
     * mReleased tells onAttachedToWindow that the player must be recreated.
     */
    private boolean mAutoPlay, mPrepared, mReleased;

    /** Moves the seek bar and position text along while playing. */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the source is being replaced or the view has been detached.
            if (!mPrepared) return;
            sb_video.setProgress(mPlayer.getCurrentPosition());
            tv_position.setText(format(mPlayer.getCurrentPosition()));
            // Reposts every 200 ms only while playing, so pause or completion ends the loop; start
            // posts it again.
            if (mPlayer.isPlaying()) postDelayed(this, 200);
        }
    };

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_easy_video_player, this);
        ((TextureView) findViewById(R.id.tv_video_texture)).setSurfaceTextureListener(this);
        iv_play = findViewById(R.id.iv_video_play);
        tv_save = findViewById(R.id.tv_video_save);
        tv_position = findViewById(R.id.tv_video_position);
        tv_duration = findViewById(R.id.tv_video_duration);
        sb_video = findViewById(R.id.sb_video);
        iv_play.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        findViewById(R.id.iv_video_close).setOnClickListener(this);
        sb_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the setProgress calls made by mProgress, which would otherwise
                // seek on every tick.
                if (fromUser && mPrepared) {
                    mPlayer.seekTo(progress);
                    tv_position.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
    }

    public void setCallback(EasyVideoCallback callback) {
        mCallback = callback;
    }

    /**
     * Starts playing as soon as the source is prepared.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setSaveVisible(boolean visible) {
        tv_save.setVisibility(ViewUtils.getVisible(visible));
    }

    /**
     * Prepares the video at uri (a URL or a local file); it is drawn once the surface exists.
     */
    public void setSource(Uri uri) {
        // Cleared first so start, pause and seeking are ignored until the new source reports
        // onPrepared.
        mPrepared = false;
        try {
            // reset returns the player to the idle state that setDataSource needs when a source
            // was set before.
            mPlayer.reset();
            mPlayer.setDataSource(getContext(), uri);
            // If the texture is not available yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (mSurface != null) mPlayer.setSurface(mSurface);
            if (mCallback != null) mCallback.onPreparing(this);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Catches failures thrown synchronously here, such as by setDataSource. Failures
            // during async preparation arrive through onError instead.
            if (mCallback != null) mCallback.onError(this, e);
        }
    }

    public void start() {
        if (!mPrepared) return;
        mPlayer.start();
        iv_play.setImageResource(R.mipmap.pause);
        // The update loop starts from here. mProgress keeps reposting itself only while playing.
        post(mProgress);
        if (mCallback != null) mCallback.onStarted(this);
    }

    public void pause() {
        if (!mPrepared || !mPlayer.isPlaying()) return;
        mPlayer.pause();
        iv_play.setImageResource(R.mipmap.play_back);
        if (mCallback != null) mCallback.onPaused(this);
    }

    private static String format(int ms) {
        // Example: 75000 ms gives s = 75, so "01:15". Minutes do not wrap at an hour, so 3725000
        // ms gives "62:05".
        int s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_video_play) {
            if (mPlayer.isPlaying()) pause();
            else start();
        } else if (v.getId() == R.id.iv_video_close) {
            if (mCallback != null) mCallback.onClose();
        } else if (v.getId() == R.id.tv_video_save) {
            if (mCallback != null) mCallback.onSave();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // The seek bar's range is the duration in ms, so a progress value is a position that
        // seekTo can use directly.
        sb_video.setMax(mp.getDuration());
        tv_duration.setText(format(mp.getDuration()));
        if (mCallback != null) mCallback.onPrepared(this);
        if (mAutoPlay) start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // mProgress stops by itself on its next tick because isPlaying is then false.
        iv_play.setImageResource(R.mipmap.play_back);
        if (mCallback != null) mCallback.onCompletion(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mCallback != null) mCallback.onBuffering(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mCallback != null) mCallback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        mPlayer.setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mPlayer.setSurface(null);
        mSurface.release();
        mSurface = null;
        // Returning true lets TextureView release the SurfaceTexture itself. Only the Surface
        // wrapper is released above.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the update loop before release so no pending tick queries a released player.
        removeCallbacks(mProgress);
        mPrepared = false;
        mPlayer.release();
        mReleased = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReleased) return;
        mReleased = false;
        // The new player has no data source, so setSource must be called again before it can play.
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        // Reuses the surface if the texture outlived the detach.
        if (mSurface != null) mPlayer.setSurface(mSurface);
    }
}
