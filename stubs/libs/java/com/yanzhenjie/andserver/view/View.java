// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver): a response, its HTTP status and body.
package com.yanzhenjie.andserver.view;

import org.apache.httpcore.HttpEntity;

public class View {
    private final int httpCode;
    private final HttpEntity httpEntity;

    public View(int httpCode, HttpEntity httpEntity) {
        this.httpCode = httpCode;
        this.httpEntity = httpEntity;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public HttpEntity getHttpEntity() {
        return httpEntity;
    }
}
