/*
 * Callback for requests whose reply is delivered as raw text. onProgress is optional and does
 * nothing by default.
 */
package com.valteren.newchat.okhttp;

public abstract class IHttpNewCall {

    public abstract void onSuccess(String response, String tag);

    public abstract void onFailure(String baseBean, String errorMsg, String tag);

    public void onProgress(long currentProgress ) {

    }
}
