package com.valteren.newchat.utils;

import android.graphics.RectF;
import android.view.View;

public class ViewUtils {

    /**
     * View.VISIBLE for true, View.GONE for false.
     */
    public static int getVisible(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(getVisible(visible));
    }

    /**
     * The view's rectangle in screen coordinates, as MotionEvent.getRawX/getRawY report them.
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
