package com.valteren.newchat.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Player of voice items (moments, discoveries) by URL or path: playRecorder starts a new track,
 * isPause pauses it, isSttart resumes it; position and duration drive the progress bars.
 */
public class SoundUtils {

    public interface IOnCompletionListener {
        void onComplete();
    }

    private static SoundUtils instance;

    protected MediaPlayer mPlayer;
    private boolean paused;

    protected SoundUtils() {
    }

    public static synchronized SoundUtils getInstance() {
        if (instance == null) {
            instance = new SoundUtils();
        }
        return instance;
    }

    /**
     * Stops what is playing and plays path from the start; listener runs when the track ends.
     * Nothing plays (isPlay false) when the source cannot be opened.
     */
    public void playRecorder(Context context, String path, final IOnCompletionListener listener) {
        stopPlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayer();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            mPlayer.start();
        } catch (Exception e) {
            LogUtils.e("play failed: " + path + " " + e.getMessage());
            stopPlayer();
        }
    }

    public void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        paused = false;
    }

    public boolean isPlay() {
        return mPlayer != null && !paused && mPlayer.isPlaying();
    }

    /**
     * Pauses the track.
     */
    public void isPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            paused = true;
        }
    }

    /**
     * Resumes a paused track.
     */
    public void isSttart() {
        if (mPlayer != null && paused) {
            mPlayer.start();
            paused = false;
        }
    }

    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }
}
