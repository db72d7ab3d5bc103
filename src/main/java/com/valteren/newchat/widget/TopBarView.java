package com.valteren.newchat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.utils.ViewUtils;

/**
 * Title bar of the native screens, inflated from widget_top_bar_view. Left: a back arrow
 * (iv_back) or a text button (btn_back); centre: the title (app:title in the layout XML); right: a
 * text button (btn_right) or an image (iv_right). Above the bar sits an optional status bar filler.
 */
public class TopBarView extends LinearLayout {
    private ImageView iv_back, iv_right;
    private TextView btn_back, btn_right, tv_title;
    private View view_status;

    public TopBarView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_top_bar_view, this);
        view_status = findViewById(R.id.view_status);
        iv_back = findViewById(R.id.iv_back);
        btn_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_top_title);
        btn_right = findViewById(R.id.btn_right);
        iv_right = findViewById(R.id.iv_right);
        if (getBackground() == null) setBackgroundColor(Color.WHITE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        tv_title.setText(a.getString(R.styleable.TopBarView_title));
        a.recycle();

        // By default the arrow acts as the system back key of the hosting activity.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) ((Activity) context).onBackPressed();
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    /**
     * @param colorRes a colour resource id, e.g. R.color.white
     */
    public void setTitleColor(int colorRes) {
        tv_title.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * @param style a Typeface style, e.g. Typeface.BOLD (1)
     */
    public void setTitleStyle(int style) {
        tv_title.setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * Shows the back arrow with the given listener; resId 0 keeps the current icon.
     */
    public void setBackListener(int resId, OnClickListener listener) {
        setBackImage(resId);
        iv_back.setOnClickListener(listener);
        setBackVisibility(true);
    }

    public void setBackImage(int resId) {
        if (resId != 0) iv_back.setImageResource(resId);
    }

    public void setBackVisibility(boolean visible) {
        iv_back.setVisibility(ViewUtils.getVisible(visible));
    }

    /**
     * Replaces the back arrow with a text button (e.g. "取消").
     */
    public void setOnClickBack(int textRes, OnClickListener listener) {
        btn_back.setText(textRes);
        btn_back.setOnClickListener(listener);
        btn_back.setVisibility(VISIBLE);
        setBackVisibility(false);
    }

    /**
     * @param color a resolved colour value for the left text button
     */
    public void setBackColor(int color) {
        btn_back.setTextColor(color);
    }

    public void setOnClickBtnRight(int textRes, OnClickListener listener) {
        setOnClickBtnRight(getResources().getString(textRes), listener);
    }

    public void setOnClickBtnRight(String text, OnClickListener listener) {
        btn_right.setText(text);
        btn_right.setOnClickListener(listener);
        btn_right.setVisibility(VISIBLE);
        iv_right.setVisibility(GONE);
    }

    /**
     * The right text button marks every conversation as read.
     */
    public void setOnClickAllRead(OnClickListener listener) {
        setOnClickBtnRight(R.string.text_all_read, listener);
    }

    public void setRightBtnClickEnable(boolean enable) {
        btn_right.setEnabled(enable);
    }

    /**
     * @param color a resolved colour value, not a resource id
     */
    public void setRightBtnTextColor(int color) {
        btn_right.setTextColor(color);
    }

    public void setBtnRightVisible(boolean visible) {
        btn_right.setVisibility(ViewUtils.getVisible(visible));
    }

    public void setOnClickRightImageView(int resId, OnClickListener listener) {
        iv_right.setImageResource(resId);
        iv_right.setOnClickListener(listener);
        iv_right.setVisibility(VISIBLE);
        btn_right.setVisibility(GONE);
    }

    /**
     * @param visibility View.VISIBLE / View.GONE, as ViewUtils.getVisible returns
     */
    public void setRightItemVisible(int visibility) {
        iv_right.setVisibility(visibility);
    }

    /**
     * Shows a filler of the status bar's height above the bar, coloured with colorRes, for screens
     * drawn under a translucent status bar.
     */
    public void setStatusVisible(int colorRes, boolean visible) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        view_status.getLayoutParams().height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view_status.setBackgroundColor(getResources().getColor(colorRes));
        view_status.setVisibility(ViewUtils.getVisible(visible));
    }
}
