/*
 * Owns the pull state, mOffset, which moves every non-header child by translationY and tells the
 * header how far to draw. Touches are taken over by onInterceptTouchEvent or onTouchEvent once the
 * finger moves down past the touch slop while nothing inside can scroll up. Both release and
 * autoRefresh go through animateTo, which animates mOffset from its current value. mRefreshing
 * blocks all touch handling until refreshComplete animates back to 0.
 */
package com.valteren.newchat.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container around a list (its children are laid out like a FrameLayout's, with
 * margins). Dragging down while no child can scroll up moves the children down at half the
 * finger's speed and uncovers the header; released past the header height they stay there,
 * refreshing, and the listener is called. The caller ends it with refreshComplete().
 */
public class RefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * mRefreshHeight is 60 dp, both the release threshold and the resting offset while refreshing;
     * at density 2 that is 120 px.
     */
    private final int mRefreshHeight, mTouchSlop;
    private QQRefreshHeader mHeader;
    private OnRefreshListener mListener;
    /**
     * mOffset is the current translation in px. mDownY is where the gesture started, for the slop
     * check. mLastY is the last y already added to the offset.
     */
    private float mOffset, mDownY, mLastY;
    private boolean mDragging, mRefreshing;
    private ValueAnimator mAnimator;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The header goes behind the content, which is drawn over it.
     */
    public void setRefreshHeader(QQRefreshHeader header) {
        // Index 0 draws first, so the content children are drawn over the header.
        if (mHeader != null) removeView(mHeader);
        mHeader = header;
        addView(header, 0);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows the refreshing header and calls the listener; does nothing while already refreshing,
     * so the listener may call it again.
     */
    public void autoRefresh() {
        if (mRefreshing) return;
        // Set before the listener runs, so a call made from onRefresh returns at the guard above.
        mRefreshing = true;
        if (mHeader != null) mHeader.setRefreshing(true);
        animateTo(mRefreshHeight);
        if (mListener != null) mListener.onRefresh();
    }

    public void refreshComplete() {
        mRefreshing = false;
        if (mHeader != null) mHeader.setRefreshing(false);
        animateTo(0);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // The header is never translated. It stays in place and draws according to the pull
            // amount instead.
            if (getChildAt(i) != mHeader) getChildAt(i).setTranslationY(offset);
        }
        if (mHeader != null) mHeader.setPull(offset);
    }

    private void animateTo(float offset) {
        // Cancelled so an old animation does not keep writing the offset alongside the new one.
        if (mAnimator != null) mAnimator.cancel();
        // Animates from the current offset over 200 ms; releasing at 90 px below the threshold
        // animates 90 to 0.
        mAnimator = ValueAnimator.ofFloat(mOffset, offset).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private static boolean canScrollUp(View view) {
        // -1 asks about scrolling up. The recursion finds a scrollable list nested inside
        // wrappers, and checks only visible children.
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing the content keeps every touch.
        if (mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move of more than the slop since the down counts; moves upward,
                // or while any content can scroll up, stay with the children.
                if (ev.getY() - mDownY > mTouchSlop && !canScrollUp(this)) {
                    mDragging = true;
                    // Restarts the increment from here so the slop distance itself does not jump
                    // the offset.
                    mLastY = ev.getY();
                }
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Claiming the down keeps the gesture here when no child consumed it, such as on
                // empty space.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Same slop rule for gestures that reach this view without interception.
                if (!mDragging && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    if (mAnimator != null) mAnimator.cancel();
                    // Half speed: a 40 px finger move adds 20 px. Math.max keeps the offset at 0
                    // when the finger goes back above its start.
                    setOffset(Math.max(0, mOffset + (ev.getY() - mLastY) / 2));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // At density 3, the threshold is 180 px, which needs about 360 px of finger
                    // travel past the slop.
                    if (mOffset >= mRefreshHeight) {
                        autoRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                // The header fills the layout; it draws only in the strip the pull uncovers.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                // The header always spans the whole layout, whatever its own layout params.
                child.layout(0, 0, r - l, b - t);
            } else if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // There is no gravity, so each child is placed at the top-left inside the padding,
                // offset by its margins.
                int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Guarantees that the MarginLayoutParams cast in onLayout succeeds.
        return p instanceof MarginLayoutParams;
    }
}
