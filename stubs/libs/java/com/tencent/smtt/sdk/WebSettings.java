// Stand-in for the Tencent X5 WebView SDK (tbssdk): WebSettings, forwarded to the settings of the system
// WebView inside the stand-in WebView.
package com.tencent.smtt.sdk;

/**
 * Holds the system WebView's settings and passes each setter and the user-agent getter straight to
 * them. The constants are the system values, so they mean the same here as in android.webkit.
 */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;

    public enum PluginState {ON, ON_DEMAND, OFF}

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    /** The system WebView runs no plugins any more: nothing to switch. */
    public void setPluginState(PluginState state) {
    }

    /** The system WebView has no application cache any more: nothing to switch. */
    public void setAppCacheEnabled(boolean flag) {
    }

    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { s.setJavaScriptCanOpenWindowsAutomatically(flag); }
    public void setLoadsImagesAutomatically(boolean flag) { s.setLoadsImagesAutomatically(flag); }
    public void setAllowFileAccess(boolean flag) { s.setAllowFileAccess(flag); }
    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }
    public void setGeolocationEnabled(boolean flag) { s.setGeolocationEnabled(flag); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setLoadWithOverviewMode(boolean flag) { s.setLoadWithOverviewMode(flag); }
    public void setDatabaseEnabled(boolean flag) { s.setDatabaseEnabled(flag); }
    public void setUseWideViewPort(boolean flag) { s.setUseWideViewPort(flag); }
    public void setSupportZoom(boolean flag) { s.setSupportZoom(flag); }
    public void setBuiltInZoomControls(boolean flag) { s.setBuiltInZoomControls(flag); }
    public void setDisplayZoomControls(boolean flag) { s.setDisplayZoomControls(flag); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public void setAllowUniversalAccessFromFileURLs(boolean flag) { s.setAllowUniversalAccessFromFileURLs(flag); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
}
