// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver): a request that fails with an HTTP status.
package com.yanzhenjie.andserver.exception;

import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.StringEntity;

public class BaseException extends Exception {
    private final int httpCode;

    public BaseException(int httpCode, String httpBody) {
        super(httpBody);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public HttpEntity getHttpBody() {
        return new StringEntity(getMessage(), ContentType.TEXT_PLAIN);
    }
}
