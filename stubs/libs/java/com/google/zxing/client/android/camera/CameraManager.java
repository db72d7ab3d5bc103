// Stand-in for the zxing Android client's CameraManager: the camera is a device this stand-in does not
// drive, so no preview frames arrive; frames to decode are handed to BaseCaptureActivity.decodeBitmap.
package com.google.zxing.client.android.camera;

import android.content.Context;

public final class CameraManager {

    public CameraManager(Context context) {
    }
}
