package com.valteren.newchat.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Header of RefreshLayout, drawn in the strip the pulled content uncovers: a grey drop that
 * stretches as the pull grows (a big ball on top, a shrinking one below, joined by a waist), and
 * a spinning arc while refreshing.
 */
public class QQRefreshHeader extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mArc = new RectF();
    private final float mRadius, mPadding;
    private float mPull;
    private boolean mRefreshing;

    public QQRefreshHeader(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 12 * density;
        mPadding = 8 * density;
        mPaint.setColor(Color.rgb(0xb5, 0xb5, 0xb5));
        mPaint.setStrokeWidth(2.5f * density);
    }

    /**
     * @param pull how far the content is pulled down, in px
     */
    void setPull(float pull) {
        mPull = pull;
        invalidate();
    }

    void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPull <= 0) return;
        float cx = getWidth() / 2f;
        if (mRefreshing) {
            float cy = mPull / 2;
            mPaint.setStyle(Paint.Style.STROKE);
            mArc.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
            canvas.drawArc(mArc, (SystemClock.uptimeMillis() % 1000) * 0.36f, 270, false, mPaint);
            postInvalidateOnAnimation();
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        float room = mPull - 2 * mPadding;
        if (room < 2 * mRadius) {
            // Not yet pulled past the ball: it grows with the pull.
            canvas.drawCircle(cx, mPull / 2, Math.max(0, room / 2), mPaint);
            return;
        }
        float k = Math.min(1, (room - 2 * mRadius) / (3 * mRadius));
        float r1 = mRadius * (1 - 0.25f * k), r2 = mRadius * (1 - 0.65f * k);
        float cy1 = mPadding + r1, cy2 = mPull - mPadding - r2, mid = (cy1 + cy2) / 2;
        mPath.reset();
        mPath.moveTo(cx - r1, cy1);
        mPath.quadTo(cx - r2 * 0.8f, mid, cx - r2, cy2);
        mPath.lineTo(cx + r2, cy2);
        mPath.quadTo(cx + r2 * 0.8f, mid, cx + r1, cy1);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        canvas.drawCircle(cx, cy1, r1, mPaint);
        canvas.drawCircle(cx, cy2, r2, mPaint);
    }
}
