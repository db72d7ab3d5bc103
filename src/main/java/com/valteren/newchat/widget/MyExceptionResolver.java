package com.valteren.newchat.widget;

import com.valteren.newchat.application.MyApplication;
import com.valteren.newchat.utils.FileUtils;
import com.yanzhenjie.andserver.exception.BaseException;
import com.yanzhenjie.andserver.exception.resolver.SimpleExceptionResolver;
import com.yanzhenjie.andserver.view.View;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.FileEntity;
import org.apache.httpcore.entity.StringEntity;

/**
 * A 404 becomes a 200 response carrying the site's index page (the 404 itself when there is none),
 * other BaseException codes keep their own code and body, and any other exception becomes a 500
 * plain-text reply.
 */
public class MyExceptionResolver extends SimpleExceptionResolver {

    @Override
    protected View resolveException(Exception e) {

        if (e instanceof BaseException) {

            BaseException exception = (BaseException) e;
            if (exception.getHttpCode() == 404) {

                // Every 404 serves the site's index page (web/TR/index.html in the disk webs directory).
                File file = new File(FileUtils.getDiskWebsDir(MyApplication.getContext()), "web/TR/index.html");
                if (!file.isFile()) {
                    return new View(exception.getHttpCode(), exception.getHttpBody());
                }
                // The MIME type is derived from the file path, and the charset is the platform
                // default.
                HttpEntity entity = new FileEntity(file, ContentType.create(com.yanzhenjie.andserver.util.FileUtils.getMimeType(file.getAbsolutePath()), Charset.defaultCharset()));
                return new View(200, entity);
            } else {

                return new View(exception.getHttpCode(), exception.getHttpBody());
            }

        } else {

            // For example, message "boom" yields "Server error occurred:\nboom".
            String message = String.format("Server error occurred:\n%1$s", e.getMessage());

            HttpEntity entity = new StringEntity(message, ContentType.TEXT_PLAIN);
            return new View(500, entity);
        }
    }
}
