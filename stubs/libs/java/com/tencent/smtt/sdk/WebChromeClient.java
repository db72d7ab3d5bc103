// Stand-in for the Tencent X5 WebView SDK (tbssdk): WebChromeClient, called by the stand-in WebView from
// the system WebView's chrome client.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** Old single-file chooser; without an override nothing is chosen. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    /** false: the WebView cancels the file choice itself. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** The page's file-input request (the app reads none of its details). */
    public static class FileChooserParams {
        FileChooserParams() {
        }
    }
}
