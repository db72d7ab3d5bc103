package com.valteren.newchat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;

/**
 * Empty / error state of lists: a picture over a line of text (widget_view_empty). With a
 * listener the whole view is clickable, e.g. "网络异常，点击重试".
 */
public final class ViewEmpty {

    private ViewEmpty() {
    }

    /**
     * Builds a new empty view, e.g. for BaseQuickAdapter.setEmptyView.
     */
    public static View getEmpty(Context context, int imgRes, int textRes) {
        return getEmpty(context, imgRes, textRes, null);
    }

    public static View getEmpty(Context context, int imgRes, int textRes, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_view_empty, null);
        setEmpty(view, imgRes, textRes, listener);
        return view;
    }

    /**
     * Fills an included widget_view_empty.
     */
    public static void setEmpty(View empty, int imgRes, int textRes) {
        setEmpty(empty, imgRes, textRes, null);
    }

    /**
     * A null listener makes the view not clickable.
     */
    public static void setEmpty(View empty, int imgRes, int textRes, View.OnClickListener listener) {
        ((ImageView) empty.findViewById(R.id.iv_empty)).setImageResource(imgRes);
        ((TextView) empty.findViewById(R.id.tv_empty)).setText(textRes);
        empty.setOnClickListener(listener);
        empty.setClickable(listener != null);
    }
}
