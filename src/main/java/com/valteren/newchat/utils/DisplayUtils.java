/*
 * Forwards to DisplayUtil.getScreenDispaly, which returns the screen's {width, height} in pixels.
 */
package com.valteren.newchat.utils;

import android.content.Context;

/**
 * Same as DisplayUtil.getScreenDispaly.
 */
public class DisplayUtils {

    public static int[] getScreenDispaly(Context context) {
        return DisplayUtil.getScreenDispaly(context);
    }
}
