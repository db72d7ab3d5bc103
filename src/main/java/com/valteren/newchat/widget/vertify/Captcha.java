/*
 * Builds a vertical stack in code of the picture view, a hint text and a 0 to 1000 slider. The
 * slider's position is fed to the picture view as a fraction. When the finger lifts, the picture
 * view's check() picks success or failure, and the listener's returned text may become the new
 * hint.
 */
package com.valteren.newchat.widget.vertify;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valteren.newchat.R;

/**
 * Slide captcha: the puzzle picture, a hint line and a slider that moves the piece. Released on
 * the gap it reports the time taken; elsewhere it counts a failure and starts over with a new
 * gap. A text returned by the listener replaces the hint.
 */
public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);
    }

    private final PictureVertifyView mVertifyView;
    private final TextView mHint;
    private CaptchaListener mListener;
    private long mStartTime;
    private int mFailCount;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mVertifyView = new PictureVertifyView(context, null);
        addView(mVertifyView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * density)));
        mHint = new TextView(context);
        mHint.setGravity(Gravity.CENTER);
        mHint.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        mHint.setText(R.string.text_captcha_hint);
        addView(mHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final SeekBar seekBar = new SeekBar(context);
        // A max of 1000 lets onProgressChanged pass a fraction; progress 250 moves the piece to
        // 0.25.
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                mVertifyView.move(progress / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Timing starts at touch-down. Uptime does not jump when the wall clock is
                // changed.
                mStartTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Without a listener, releasing does nothing: no check, no reset.
                if (mListener == null) return;
                String hint;
                if (mVertifyView.check()) {
                    hint = mListener.onAccess(SystemClock.uptimeMillis() - mStartTime);
                } else {
                    // Pre-increment, so the first failure passes 1. The count is never reset here,
                    // even after a success.
                    hint = mListener.onFailed(++mFailCount);
                    // Resetting the slider also fires onProgressChanged, which moves the piece
                    // back to 0.
                    bar.setProgress(0);
                    mVertifyView.reset();
                }
                // A null hint keeps the current text.
                if (hint != null) mHint.setText(hint);
            }
        });
    }

    public void setCaptchaListener(CaptchaListener listener) {
        mListener = listener;
    }
}
