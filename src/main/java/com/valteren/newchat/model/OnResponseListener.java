/*
 * Callback carrying a typed success result, a failure message and code, and optional progress.
 */
package com.valteren.newchat.model;

public abstract class OnResponseListener<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailed(String error, String code);

    public void onProgress(long current){}
}
