// Stand-in for the Tencent X5 WebView SDK (tbssdk): its DownloadListener, handed to the system WebView as is.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
    @Override
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
