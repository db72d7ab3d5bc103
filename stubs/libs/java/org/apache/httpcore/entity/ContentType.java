// Stand-in for Apache HttpCore as AndServer repackages it (org.apache.httpcore): a MIME type with its charset.
package org.apache.httpcore.entity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ContentType {
    public static final ContentType TEXT_PLAIN = create("text/plain", StandardCharsets.ISO_8859_1);

    private final String mimeType;
    private final Charset charset;

    private ContentType(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    /**
     * The MIME type is kept as given, whereas HttpCore lower-cases it and rejects blank or invalid
     * ones.
     */
    public static ContentType create(String mimeType, Charset charset) {
        return new ContentType(mimeType, charset);
    }

    public Charset getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset.name();
    }
}
