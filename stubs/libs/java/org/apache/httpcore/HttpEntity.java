// Stand-in for Apache HttpCore as AndServer repackages it (org.apache.httpcore): a response body.
package org.apache.httpcore;

import org.apache.httpcore.entity.ContentType;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpEntity {
    ContentType getContentType();

    long getContentLength();

    void writeTo(OutputStream out) throws IOException;
}
