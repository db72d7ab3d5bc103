package com.valteren.newchat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of strings. The centred item is the selection: it is drawn largest and darkest,
 * its neighbours smaller and fainter. Dragging moves the wheel item by item; on release it snaps
 * to the nearest item and reports a changed selection. In loop mode the list wraps around.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text, int position);
    }

    private static final int VISIBLE_ITEMS = 2; // drawn above and below the centre

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight, mMaxTextSize, mMinTextSize;
    private ArrayList<String> mData = new ArrayList<>();
    private int mSelected;
    private int mDownSelected;
    /** Drag offset of the wheel in px; positive moves the items down. */
    private float mOffset;
    private float mLastY;
    private boolean mLoop = true;
    private boolean mCanScroll = true;
    private onSelectListener mListener;
    private ValueAnimator mAnimator;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        mItemHeight = 40 * density;
        mMaxTextSize = 18 * density;
        mMinTextSize = 13 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public void setSelected(int position) {
        if (mData.isEmpty()) return;
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    /**
     * Selects the item equal to text.
     *
     * @return its position, or the unchanged selection when text is not in the list
     */
    public int setSelected(String text) {
        int position = mData.indexOf(text);
        if (position >= 0) setSelected(position);
        return mSelected;
    }

    public void setIsLoop(boolean isLoop) {
        mLoop = isLoop;
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(resolveSize((int) (mItemHeight * (2 * VISIBLE_ITEMS + 1)), heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    /** Position of the item k steps from the selection, or -1 past the ends without loop. */
    private int indexAt(int k) {
        int size = mData.size(), i = mSelected + k;
        if (mLoop) return ((i % size) + size) % size;
        return i >= 0 && i < size ? i : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) return;
        float centre = getHeight() / 2f;
        for (int k = -VISIBLE_ITEMS - 1; k <= VISIBLE_ITEMS + 1; k++) {
            int i = indexAt(k);
            if (i < 0) continue;
            float y = centre + k * mItemHeight + mOffset;
            float scale = Math.max(0, 1 - Math.abs(y - centre) / (centre + mItemHeight / 2));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanScroll || mData.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) mAnimator.cancel();
                mDownSelected = mSelected;
                mLastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Each half item dragged past the centre makes the neighbour the selection.
                while (mOffset > mItemHeight / 2 && indexAt(-1) >= 0) {
                    mSelected = indexAt(-1);
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && indexAt(1) >= 0) {
                    mSelected = indexAt(1);
                    mOffset += mItemHeight;
                }
                // At an end of a non-looping list the wheel only gives a little.
                mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snap();
                break;
        }
        return true;
    }

    private void snap() {
        mAnimator = ValueAnimator.ofFloat(mOffset, 0).setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        if (mSelected != mDownSelected && mListener != null) {
            mListener.onSelect(mData.get(mSelected), mSelected);
        }
    }
}
