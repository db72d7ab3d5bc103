package com.valteren.newchat.widget.vertify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Puzzle picture of the slide captcha: a square piece is cut out at a random place, leaving a
 * dark gap, and drawn at the slider's position on the same row. The image set on the view is
 * used, or a generated pattern without one.
 */
public class PictureVertifyView extends ImageView {
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBlock, mTolerance;
    private Bitmap mPicture, mPiece;
    private int mTargetX, mTargetY;
    private float mMoveX;

    public PictureVertifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBlock = (int) (48 * density);
        mTolerance = (int) (4 * density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w < 3 * mBlock || h < mBlock) return;
        mPicture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mPicture);
        Drawable d = getDrawable();
        if (d != null) {
            d.setBounds(0, 0, w, h);
            d.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShader(new LinearGradient(0, 0, w, h, Color.rgb(0x5b, 0xb2, 0x87), Color.rgb(0x33, 0x85, 0xff), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, mPaint);
            mPaint.setShader(null);
            for (int i = 0; i < 12; i++) {
                mPaint.setColor(Color.argb(90, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));
                canvas.drawCircle(mRandom.nextInt(w), mRandom.nextInt(h), mBlock / 2f + mRandom.nextInt(mBlock), mPaint);
            }
        }
        reset();
    }

    /**
     * Puts the piece back to the left and cuts it at a new place, right of the start.
     */
    void reset() {
        mMoveX = 0;
        if (mPicture == null) return;
        mTargetX = 2 * mBlock + mRandom.nextInt(mPicture.getWidth() - 3 * mBlock + 1);
        mTargetY = mRandom.nextInt(mPicture.getHeight() - mBlock + 1);
        mPiece = Bitmap.createBitmap(mPicture, mTargetX, mTargetY, mBlock, mBlock);
        invalidate();
    }

    /**
     * @param fraction slider position, 0 (left) to 1 (right)
     */
    void move(float fraction) {
        if (mPicture == null) return;
        mMoveX = fraction * (mPicture.getWidth() - mBlock);
        invalidate();
    }

    /**
     * @return whether the piece sits on its gap
     */
    boolean check() {
        return mPicture != null && Math.abs(mMoveX - mTargetX) <= mTolerance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawBitmap(mPicture, 0, 0, null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(150, 0, 0, 0));
        canvas.drawRect(mTargetX, mTargetY, mTargetX + mBlock, mTargetY + mBlock, mPaint);
        canvas.drawBitmap(mPiece, mMoveX, mTargetY, null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mMoveX, mTargetY, mMoveX + mBlock, mTargetY + mBlock, mPaint);
    }
}
