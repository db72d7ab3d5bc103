/*
 * Container that turns vertical drags into margin changes reported through
 * IHomeCustomScrollListener. dispatchTouchEvent records the down point and passes moves with a
 * clear horizontal lead to the children. Other moves are consumed, and the signed drag distance is
 * sent to marginTop, whose return value is stored in vertical. On release, a value below 400
 * (other than 0) requests 0 and sets isTop, after which events go straight to the children until
 * resetStatus clears it; otherwise 1000 is requested. Every child is laid out at the top-left
 * corner at its measured size.
 */
package com.valteren.newchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valteren.newchat.R;

public class HomeCustomScroll extends ViewGroup {
    private int vertical = 0;
    private IHomeCustomScrollListener listener;
    /**
     * Pixel height of the height_dp_80 dimension, read once in init.
     */
    private int distance;
    private boolean isTop = false;

    public HomeCustomScroll(Context context) {
        super(context);
        init();
    }

    public HomeCustomScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeCustomScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeCustomScroll(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        distance = (int) getResources().getDimension(R.dimen.height_dp_80);
    }

    /**
     * 是否正在拖动
     */
    private boolean isRoll = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In the top state, touch handling is plain ViewGroup dispatch until resetStatus is
        // called.
        if (isTop) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();//y坐标
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive slide means the finger moved up and negative means down; both offsets
                // are measured from the down point, not from the previous move.
                slide = downY - (int) event.getY();
                slidex = downX - (int) event.getX();
                // Horizontal wins only when it leads the vertical distance by more than 20 px: dx
                // 50 and dy 25 give 30 > 25, so the move goes to the children unless a drag is
                // already in progress.
                boolean latBoolean = Math.abs(slidex) - 20 > Math.abs(slide);
                /**
                 * slide : 大于0向上,小于0向下
                 * */
                if (latBoolean && !isRoll) {
                    return super.dispatchTouchEvent(event);
                }
                // Moves within 5 px either way are consumed without notifying the listener;
                // downward drags pass a positive height and upward drags a negative one. listener
                // must be set before any drag.
                if (slide < -5) {// 向下
                    vertical = listener.marginTop(Math.abs(slide));
                    isRoll = true;
                    return true;
                } else if (slide > 5) {// 向上拉
                    isRoll = true;
                    vertical = listener.marginTop(-slide);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A dragged value from 1 to 399, or any negative value, requests 0 and enters the
                // top state; 0, or 400 and above, requests 1000.
                if (isRoll && vertical < 400 && vertical != 0) {
                    vertical = listener.marginTop(0);
                    isTop = true;
                } else if (isRoll) {
                    vertical = listener.marginTop(1000);
                    isTop = false;
                }
                // Consumes the release only after a drag, so taps still reach the children;
                // ACTION_DOWN always falls through to normal dispatch.
                if (isRoll) {
                    isRoll = false;
                    return true;
                }
        }
        return super.dispatchTouchEvent(event);
    }

    private int downY = 0;
    private int slide = 0;
    private int downX = 0;
    private int slidex = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int childTop = 0;
        // The offsets never advance, so all children overlap at (0,0).
        for (int j = 0; j < getChildCount(); j++) {
            View childView = getChildAt(j);
            int childRight = childLeft + childView.getMeasuredWidth();
            int childBottom = childTop + childView.getMeasuredHeight();
            childView.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    public void setListener(IHomeCustomScrollListener listener) {
        this.listener = listener;
    }

    //这就是自定义控件对外提供的接口
    public interface IHomeCustomScrollListener {
        int marginTop(int height);
    }

    /**
     * Re-enables drag handling after the top state was entered.
     */
    public void resetStatus() {
        isTop = false;
    }
}
