// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver): turns a failed request into the response sent.
package com.yanzhenjie.andserver.exception.resolver;

import com.yanzhenjie.andserver.view.View;

public interface ExceptionResolver {
    View resolve(Exception e);
}
