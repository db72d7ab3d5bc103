// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver): file helpers.
package com.yanzhenjie.andserver.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class FileUtils {
    /** The MIME type for the path's extension; application/octet-stream if unknown. */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }
}
