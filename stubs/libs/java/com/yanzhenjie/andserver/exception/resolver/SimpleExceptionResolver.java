// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver): the default resolver; a BaseException keeps its
// status and body, anything else becomes a 500 carrying the message.
package com.yanzhenjie.andserver.exception.resolver;

import com.yanzhenjie.andserver.exception.BaseException;
import com.yanzhenjie.andserver.view.View;

import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.StringEntity;

public class SimpleExceptionResolver implements ExceptionResolver {

    @Override
    public View resolve(Exception e) {
        return resolveException(e);
    }

    protected View resolveException(Exception e) {
        if (e instanceof BaseException) {
            BaseException exception = (BaseException) e;
            return new View(exception.getHttpCode(), exception.getHttpBody());
        }
        return new View(500, new StringEntity(String.valueOf(e.getMessage()), ContentType.TEXT_PLAIN));
    }
}
