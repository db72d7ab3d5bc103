/*
 * The clear icon lives in the right compound-drawable slot and is recomputed after every text or
 * focus change. A touch released over that slot empties the text, and the cleared text in turn
 * hides the icon again.
 */
package com.valteren.newchat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valteren.newchat.R;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text. Tapping the
 * icon empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = getResources().getDrawable(R.mipmap.icon_edit_clear);
        // setCompoundDrawables draws each drawable with the bounds it already has, so without
        // these intrinsic bounds the icon would be zero-sized and invisible.
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        updateClear();
    }

    private void updateClear() {
        // Called from the super constructor through onTextChanged before mClear exists.
        if (mClear == null) return;
        Drawable[] d = getCompoundDrawables();
        // Only slot 2 (right) is replaced; the left, top and bottom drawables set by the layout
        // are passed back unchanged.
        setCompoundDrawables(d[0], d[1], hasFocus() && !TextUtils.isEmpty(getText()) ? mClear : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's column runs from width minus total right padding, which includes the
        // drawable, to width minus the plain right padding; e.g. width 300, padding 10, icon 40
        // and no drawable padding gives x from 250 to 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // The event still goes on to super, so the field keeps its normal focus and cursor
            // handling.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
