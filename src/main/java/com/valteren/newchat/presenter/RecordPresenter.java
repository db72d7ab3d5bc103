/*
 * Runs a press-and-hold voice recorder. startRecored begins recording and polls every 200 ms to
 * update the progress and prompt. actionMove watches whether the finger is still inside the
 * button's on-screen rectangle and marks the recording for cancel when it leaves. stopRecored
 * stops the recorder and resets the look after 500 ms. It then deletes a recording that is under
 * one second or cancelled, or else hands its path and length to the callback. Recording is capped
 * at 60 seconds.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.valteren.newchat.R;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.SoundUtil;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IRecordView;

public class RecordPresenter extends BasePresenterImpl<IRecordView> {

    /**
     * Milliseconds between progress updates while recording.
     */
    private static final int POLL_INTERVAL = 200;
    private SoundUtil mSoundUtil;
    private RectF rectSource;
    /**
     * False while the finger is outside the button, which means the recording is discarded on
     * stop.
     */
    private boolean isFileSave = false; //是否保存当前的录音文件
    private long mStartRecorderTime;
    private long mEndRecorderTime;
    /**
     * Reused while non-empty and cleared after every stop, so the next press gets a new file name.
     */
    private String recordFile;
    private Handler mHandler = new Handler();
    /**
     * Reads elapsed seconds, updates progress and prompt, and reposts itself until 60 seconds,
     * when it stops recording instead. For example, 60400 ms after the start getVoiceTime gives 60
     * and stopRecored runs in place of another post.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            int mTime = getVoiceTime();
            getView().setProgress(mTime);
            getView().setIbImgStatus(R.mipmap.icon_record);
            getView().setPromptTxt(String.format("%s(%d)\"", "上滑取消", mTime));
            if (mTime >= 60) {
                stopRecored();
            } else {
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
        }
    };

    public interface IRecordCallBack {
        void onRecordComplete(String filePath, int mPostTime);
    }

    public RecordPresenter(Context context) {
        super(context);
        mSoundUtil = SoundUtil.getInstance();
    }

    public void init() {
        getView().setProgressBackground(R.drawable.pb_record_red);
    }

    public void startRecored() {
        // The button's screen rectangle is measured once on the first press and reused; actionMove
        // compares raw screen coordinates against it.
        if (rectSource == null) {
            rectSource = ViewUtils.calcViewScreenLocation(getView().getIbView());
        }
        // Set before recording begins; every getVoiceTime call measures from here.
        mStartRecorderTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(recordFile)) {
            recordFile = FileUtils.getFilePath(getContext(), FileUtils.getRecordFileName());
        }
        mSoundUtil.startRecord(getContext(), recordFile);
        // The first poll runs right away, and later ones follow every POLL_INTERVAL.
        mHandler.post(mPollTask);
        getView().setProgressBackground(R.drawable.pb_record_green);
        isFileSave = true;
    }

    public void actionMove(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // The 60-second cap is also checked here, because polling is paused while the finger is
        // outside the button.
        if (getVoiceTime() >= 60) {
            // stopRecored clears recordFile, so an empty name means the recording has already been
            // stopped.
            if (!TextUtils.isEmpty(recordFile)) {
                stopRecored();
            }
        } else {
            if (rectSource.contains(rawX, rawY)) {
                isFileSave = true;
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
                getView().setIbImgStatus(R.mipmap.icon_record);
                getView().setPromptTxt(String.format("%s(%d)\"", "上滑取消", getVoiceTime()));
                getView().setProgressBackground(R.drawable.pb_record_green);
            } else {
                // Outside the button only the polling stops; the recorder keeps running, and
                // stopping now discards the file.
                getView().setIbImgStatus(R.mipmap.rcd_cancel_icon);
                getView().setPromptTxt(String.format("%s(%d)\"", "松开取消", getVoiceTime()));
                getView().setProgressBackground(R.drawable.pb_record_red);
                isFileSave = false;
                mHandler.removeCallbacks(mPollTask);
            }
        }
    }

    public void stopRecored() {
        // Polling is removed first so that no tick updates the view after the recorder stops.
        mHandler.removeCallbacks(mPollTask);
        if (mSoundUtil != null) {
            mSoundUtil.stopRecord();
        }
        // The idle look returns after 500 ms, which leaves the final state visible briefly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().setIbImgStatus(R.mipmap.icon_record_normal);
                getView().setPromptTxt(getContext().getResources().getString(R.string.text_click_blank_back));
                getView().setProgressBackground(R.drawable.pb_record_green);
                getView().setProgress(0);
            }
        }, 500);
        // Seconds are truncated, so any recording under 1000 ms counts as 0. It is deleted with
        // the too-short message, the same as a cancelled one.
        if (getVoiceTime() < 1 || !isFileSave) {
            FileUtils.deleteFile(recordFile);
            getView().showFailing(getContext().getResources().getString(R.string.text_tip_talkshort));
            recordFile = "";
        } else {
            if (getView().getCallBack() != null) {
                // The reported length is the whole seconds measured at this moment.
                getView().getCallBack().onRecordComplete(recordFile, getVoiceTime());
            }
            recordFile = "";
        }
    }

    private int getVoiceTime() {
        // Also stores the end time. For example, 2500 ms elapsed returns 2.
        mEndRecorderTime = System.currentTimeMillis();
        return (int) ((mEndRecorderTime - mStartRecorderTime) / 1000);
    }
}
