// Stand-in for Apache HttpCore as AndServer repackages it (org.apache.httpcore): a file as response body.
package org.apache.httpcore.entity;

import org.apache.httpcore.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileEntity implements HttpEntity {
    private final File file;
    private final ContentType contentType;

    public FileEntity(File file, ContentType contentType) {
        // A null file is taken as given here; HttpCore's FileEntity rejects it in its constructor.
        this.file = file;
        this.contentType = contentType;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() {
        return file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
    }
}
