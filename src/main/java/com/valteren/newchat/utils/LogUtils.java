/*
 * Thin wrappers over android.util.Log at error, debug, info and warn levels. String.valueOf turns
 * a null message into "null", so Log always receives a string.
 */
package com.valteren.newchat.utils;

import android.util.Log;

/**
 * android.util.Log with a default tag for the one-argument form.
 */
public class LogUtils {

    /**
     * Tag used only by the one-argument e.
     */
    private static final String TAG = "newchat";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
