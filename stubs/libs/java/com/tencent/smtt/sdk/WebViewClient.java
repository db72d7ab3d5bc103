// Stand-in for the Tencent X5 WebView SDK (tbssdk): WebViewClient, called by the stand-in WebView from
// the system WebView's client.
package com.tencent.smtt.sdk;

public class WebViewClient {
    /** false: the WebView loads the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
