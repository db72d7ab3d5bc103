// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): opens the picker (PhotoSelectActivity) over the
// device's picture folders, or the camera, and hands the chosen files to the callback.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    private static Context sContext;
    static FunctionConfig sConfig;
    static int sRequestCode;
    static OnHanlderResultCallback sCallback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * This takes only a Context, unlike the library's init, which takes a CoreConfig holding the
     * context, image loader and theme.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoSelectActivity.MODE_SINGLE);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoSelectActivity.MODE_MUTI);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoSelectActivity.MODE_CAMERA);
    }

    private static void open(int requestCode, FunctionConfig config, OnHanlderResultCallback callback, int mode) {
        sRequestCode = requestCode;
        sConfig = config;
        sCallback = callback;
        Intent intent = new Intent(sContext, PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.EXTRA_MODE, mode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    static void success(List<PhotoInfo> list) {
        if (sCallback != null) sCallback.onHanlderSuccess(sRequestCode, list);
    }

    static void failure(String msg) {
        if (sCallback != null) sCallback.onHanlderFailure(sRequestCode, msg);
    }
}
