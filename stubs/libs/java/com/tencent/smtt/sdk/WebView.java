// Stand-in for the Tencent X5 WebView SDK (tbssdk): the X5 WebView without an X5 core, i.e. a FrameLayout
// around Android's own WebView (what the SDK falls back to), with the X5 client, chrome client and
// settings forwarded to it. No network of its own, no X5 start-up.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

/**
 * Method calls, settings, clients and long presses go to the inner system WebView. The inner
 * view's scroll changes are passed to this view's onScrollChanged, so overrides of it still see
 * the page scroll.
 */
public class WebView extends FrameLayout {

    /** The X5 core's extension; absent without an X5 core. */
    public interface IX5WebViewExtension {
        Object invokeMiscMethod(String method, Bundle bundle);
    }

    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() { return type; }
        public String getExtra() { return extra; }
    }

    private final android.webkit.WebView web;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        web = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(web.getSettings());
        return settings;
    }

    /** Always null: there is no X5 core behind this WebView. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only shouldOverrideUrlLoading reaches the client, with the URL as a string, whereas the
        // SDK also forwards the other WebViewClient callbacks.
        web.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        web.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                ValueCallback<Uri[]> x5Callback = callback::onReceiveValue;
                // The client gets an empty FileChooserParams, so the page's chooser request is
                // dropped here, whereas the SDK passes it on.
                return client.onShowFileChooser(WebView.this, x5Callback, new WebChromeClient.FileChooserParams());
            }
        });
    }

    public void setDownloadListener(DownloadListener listener) {
        web.setDownloadListener(listener);
    }

    /** Long presses land on the inner WebView; the listener sees this view. */
    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        web.setOnLongClickListener(l == null ? null : v -> l.onLongClick(WebView.this));
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult r = web.getHitTestResult();
        return r == null ? null : new HitTestResult(r.getType(), r.getExtra());
    }

    public void addJavascriptInterface(Object object, String name) { web.addJavascriptInterface(object, name); }
    public void loadUrl(String url) { web.loadUrl(url); }
    public boolean canGoBack() { return web.canGoBack(); }
    public void goBack() { web.goBack(); }
    public void clearCache(boolean includeDiskFiles) { web.clearCache(includeDiskFiles); }
    public void clearHistory() { web.clearHistory(); }
    public void clearMatches() { web.clearMatches(); }
    public void clearFormData() { web.clearFormData(); }

    public void destroy() {
        removeView(web);
        web.destroy();
    }
}
