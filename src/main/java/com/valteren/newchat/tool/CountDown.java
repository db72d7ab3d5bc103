/*
 * Wraps a 60-second Android CountDownTimer that ticks once per second and forwards the remaining
 * whole seconds and the finish event to an optional listener.
 */
package com.valteren.newchat.tool;

import android.os.CountDownTimer;

public class CountDown {
    private CountDownTimer mTimer;
    private CountDownListener downListener;

    public interface CountDownListener {

        void onTick(int seconds);

        void onFinish();

    }

    public void setDownListener(CountDownListener downListener) {
        this.downListener = downListener;
    }

    public void start() {
        // Each call starts a new timer and replaces mTimer. Ticks report the remaining time
        // truncated to whole seconds; 59400 ms left gives 59.
        mTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                //seconds为剩余秒数
                int seconds = (int) (millisUntilFinished / 1000);
                if (downListener != null) {
                    downListener.onTick(seconds);
                }
            }

            public void onFinish() {
                if (downListener != null) {
                    downListener.onFinish();
                }
            }
        }.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the reference makes a second stop call do nothing.
            mTimer = null;
        }
    }
}
