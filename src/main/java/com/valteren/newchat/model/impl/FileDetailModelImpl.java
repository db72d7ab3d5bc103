/*
 * Downloads a remote file to a directory and file name on the device, and forwards the outcome and
 * progress to the listener. The inherited download method drives the transfer. A separate cancel
 * entry point forwards a key to the inherited cancelRequest.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.model.IFileDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;

public class FileDetailModelImpl extends BaseHttpRequest implements IFileDetailModel {

    public FileDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public void downloadFile(String url, String dirPath, String destFileName, final OnResponseListener listener) {
        download(url, dirPath, destFileName, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String callBack) {
                // Success hands the listener the callBack string instead of the BaseBean, so
                // callers work from that string rather than from a response body.
                listener.onSuccess(callBack);
            }

            @Override
            public void onFailure(BaseBean error, String msg, String callBack) {
                listener.onFailed(msg, callBack);
            }

            @Override
            public void onProgress(long total) {
                // The progress value is relayed without change. Whatever the base reports as total
                // is what the listener sees.
                listener.onProgress(total);
            }
        });
    }

    @Override
    public void cancel(String callBack) {
        // Stopping a transfer relies on passing cancelRequest the same key the base used when it
        // started the request.
        cancelRequest(callBack);
    }
}
