/*
 * Model that downloads a url to a path and file name, and cancels a download by tag.
 */
package com.valteren.newchat.model;

public interface IFileDetailModel {
    void downloadFile(String url, String path, String fileName, OnResponseListener l);
    void cancel(String tag);

}
