// Stand-in for the zxing Android client's CameraManager: the camera is a device this stand-in does not
// drive, so opening and closing it do nothing and no preview frames arrive; frames to decode are
// handed to BaseCaptureActivity.decodeBitmap.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

public final class CameraManager {
    private boolean open;

    public CameraManager(Context context) {
    }

    public void openDriver(SurfaceHolder holder) {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
