/*
 * Presenter for the capture screen; it only passes the context to its base presenter and adds
 * nothing else.
 */
package com.valteren.newchat.presenter;

import android.content.Context;

import com.valteren.newchat.view.IWeChatCaptureView;

public class WeChatCapturePresenter extends BasePresenterImpl<IWeChatCaptureView> {
    public WeChatCapturePresenter(Context context) {
        super(context);
    }
}
