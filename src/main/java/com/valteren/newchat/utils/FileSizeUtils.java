/*
 * Delegates to FileUtils.formatFileSize, so 1536 bytes gives "1.50KB".
 */
package com.valteren.newchat.utils;

/**
 * Same as FileUtils.formatFileSize.
 */
public class FileSizeUtils {

    public static String FormetFileSize(long size) {
        return FileUtils.formatFileSize(size);
    }
}
