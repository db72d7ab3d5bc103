/*
 * Callback for requests whose reply onCallBack parses into a BaseBean. The tag lets one listener
 * tell requests apart, and onProgress does nothing unless overridden.
 */
package com.valteren.newchat.okhttp;

import com.valteren.newchat.bean.BaseBean;

public abstract class IHttpCall {

    //    onSuccess  onFailure  onProgress
    // 成功回调之间的处理逻辑 :网络请求中的逻辑
    // 失败回调之间的处理逻辑:网络异常
    public abstract void onSuccess(BaseBean response,String tag);

    public abstract void onFailure(BaseBean baseBean,String errorMsg,String tag);

    public void onProgress(long currentProgress ) {

    }
}
