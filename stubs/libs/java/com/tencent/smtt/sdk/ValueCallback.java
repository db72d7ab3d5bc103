// Stand-in for the Tencent X5 WebView SDK (tbssdk): its ValueCallback, a system ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
