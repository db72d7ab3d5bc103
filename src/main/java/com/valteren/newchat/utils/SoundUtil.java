package com.valteren.newchat.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

/**
 * Chat audio: the voice message player (a player of its own, apart from SoundUtils'), the recorder
 * and the short notification sound.
 */
public class SoundUtil extends SoundUtils {

    private static SoundUtil instance;

    private MediaRecorder mRecorder;

    private SoundUtil() {
    }

    public static synchronized SoundUtil getInstance() {
        if (instance == null) {
            instance = new SoundUtil();
        }
        return instance;
    }

    /**
     * Records from the microphone into path (AMR) until stopRecord.
     */
    public void startRecord(Context context, String path) {
        stopRecord();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            LogUtils.e("record failed: " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stopRecord() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after the start: nothing was recorded.
                LogUtils.e("record stop: " + e.getMessage());
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Plays a raw resource once, apart from the voice message player.
     */
    public void play(Context context, int rawId) {
        try {
            MediaPlayer player = MediaPlayer.create(context, rawId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (RuntimeException e) {
            // The sound only accompanies a notification; without it the notification still shows.
            LogUtils.e("sound failed: " + e.getMessage());
        }
    }
}
