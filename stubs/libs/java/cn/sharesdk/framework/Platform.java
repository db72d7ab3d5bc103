// Stand-in for ShareSDK (cn.sharesdk): a share platform, known by its name, and the parameters of a share.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Unlike ShareSDK's Platform, this one cannot share or authorize. It only reports its name and
 * collects share parameters in a map.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public abstract String getName();

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) { params.put("title", title); }
        public void setText(String text) { params.put("text", text); }
        public void setUrl(String url) { params.put("url", url); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public void setImageData(Bitmap imageData) { params.put("imageData", imageData); }
        public void setShareType(int shareType) { params.put("shareType", shareType); }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }
}
