// Stand-in for the zxing Android client's AutoScannerView: the scan window drawn over the camera
// preview (darkened surroundings, corner marks, a moving scan line).
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * Draws only once a camera manager is set. It darkens everything outside a square window whose
 * side is 3/5 of the shorter view side, marks the window's corners and advances a scan line inside
 * it, redrawing the window every 20 ms.
 */
public class AutoScannerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int lineOffset;

    public AutoScannerView(Context context) {
        super(context);
    }

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) return;
        int w = getWidth(), h = getHeight(), side = Math.min(w, h) * 3 / 5;
        Rect frame = new Rect((w - side) / 2, (h - side) / 3, (w + side) / 2, (h - side) / 3 + side);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        paint.setColor(0xFF1AAD19);
        int len = side / 10, thick = Math.max(4, side / 80);
        for (int i = 0; i < 4; i++) {
            int x = (i & 1) == 0 ? frame.left : frame.right - len, y = i < 2 ? frame.top : frame.bottom - thick;
            canvas.drawRect(x, y, x + len, y + thick, paint);
            x = (i & 1) == 0 ? frame.left : frame.right - thick;
            y = i < 2 ? frame.top : frame.bottom - len;
            canvas.drawRect(x, y, x + thick, y + len, paint);
        }
        lineOffset = (lineOffset + Math.max(2, side / 100)) % side;
        canvas.drawRect(frame.left + thick, frame.top + lineOffset, frame.right - thick, frame.top + lineOffset + 2, paint);
        postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
    }
}
