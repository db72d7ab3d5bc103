package com.valteren.newchat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.valteren.newchat.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Taking and picking photos through GalleryFinal, plus the bitmap helpers the uploads use.
 */
public class ImageUtils {
    private static final int REQUEST_CODE_CAMERA = 1000;
    private static final int REQUEST_CODE_GALLERY = 1001;
    /** Uploaded pictures are compressed until they are at most this size. */
    private static final int MAX_UPLOAD_BYTES = 300 * 1024;

    private static ImageUtils instance;

    public interface IImageCallBack {
        void onSuccess(List<PhotoInfo> resultList);

        void onFailure(String errorMsg);
    }

    private ImageUtils() {
        GalleryFinal.init(MyApplication.getContext());
    }

    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /** Takes one photo with the camera. */
    public void openCamera(IImageCallBack callBack) {
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new FunctionConfig.Builder().build(), toGallery(callBack));
    }

    /** Takes one photo with the camera and crops it (head pictures). */
    public void openCropCamera(IImageCallBack callBack) {
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new FunctionConfig.Builder().setEnableCrop(true).build(), toGallery(callBack));
    }

    /** Picks one photo from the album. */
    public void selectSinglePhoto(IImageCallBack callBack) {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new FunctionConfig.Builder().build(), toGallery(callBack));
    }

    /** Picks one photo from the album and crops it (head pictures). */
    public void selectSingleCropPhoto(IImageCallBack callBack) {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new FunctionConfig.Builder().setEnableCrop(true).build(), toGallery(callBack));
    }

    /** Picks up to maxSize photos; the photos in selected start ticked. */
    public void selectMutiPhoto(int maxSize, List<PhotoInfo> selected, IImageCallBack callBack) {
        FunctionConfig config = new FunctionConfig.Builder().setMutiSelectMaxSize(maxSize).setSelected(selected).build();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, toGallery(callBack));
    }

    private GalleryFinal.OnHanlderResultCallback toGallery(final IImageCallBack callBack) {
        return new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                callBack.onSuccess(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                callBack.onFailure(errorMsg);
            }
        };
    }

    /** The rotation in degrees that the photo's EXIF orientation asks for (0 if none or unreadable). */
    public int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Returns the bitmap turned clockwise by angle degrees (null stays null). */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap to file as JPEG, lowering the quality until it fits MAX_UPLOAD_BYTES
     * (or quality 10 is reached). A null bitmap (undecodable file) leaves the file as it is.
     */
    public static void qualityCompress(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_UPLOAD_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Decodes a base64 picture (without the "data:" prefix); null if it is not one. */
    public static Bitmap stringToBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
