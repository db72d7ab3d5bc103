// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver): a website of static files under a directory
// on the device; a directory is served by its index.html.
package com.yanzhenjie.andserver.website;

import com.yanzhenjie.andserver.exception.BaseException;

import java.io.File;

public class StorageWebsite {
    private final File root;

    public StorageWebsite(String rootPath) {
        root = new File(rootPath);
    }

    /** The file for a request path; 404 if there is none. */
    public File getFile(String path) throws BaseException {
        File file = new File(root, path);
        if (file.isDirectory()) file = new File(file, "index.html");
        if (!file.isFile()) throw new BaseException(404, "The resource does not exist: " + path);
        return file;
    }
}
