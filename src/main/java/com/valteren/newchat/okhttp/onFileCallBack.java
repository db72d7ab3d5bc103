/*
 * Saves a download into the given directory and file name for an IHttpCall listener. The outcome
 * is squeezed into that interface: success passes a null bean with the saved file's path in the
 * tag slot, and failure passes the exception message with an empty tag.
 */
package com.valteren.newchat.okhttp;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class onFileCallBack extends FileCallBack {

    private IHttpCall httpCall;

    public onFileCallBack(String destFileDir, String destFileName,IHttpCall callBack) {
        super(destFileDir, destFileName);
        httpCall = callBack;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        httpCall.onFailure(null,e.getMessage(),"");
    }

    @Override
    public void onResponse(File response, int id) {
        httpCall.onSuccess(null,response.getAbsolutePath());
    }
    
    @Override
    public void inProgress(float progress, long total, int id) {
        // Scales 0–1 progress to a truncated percentage, and does nothing when there is no
        // listener.
        if(httpCall != null){
            httpCall.onProgress( (int) (100 * progress));
        }
    }
}
