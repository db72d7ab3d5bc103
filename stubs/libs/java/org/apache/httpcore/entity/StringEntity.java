// Stand-in for Apache HttpCore as AndServer repackages it (org.apache.httpcore): a text response body,
// encoded in the content type's charset (ISO-8859-1 when it names none, as in HttpCore).
package org.apache.httpcore.entity;

import org.apache.httpcore.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StringEntity implements HttpEntity {
    private final byte[] content;
    private final ContentType contentType;

    public StringEntity(String string, ContentType contentType) {
        this.contentType = contentType;
        content = string.getBytes(contentType != null && contentType.getCharset() != null
                ? contentType.getCharset() : StandardCharsets.ISO_8859_1);
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
