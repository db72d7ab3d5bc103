package com.valteren.newchat.bean;

import org.litepal.crud.DataSupport;

/**
 * Avatar file on the file server: host plus full and small paths. Small or full paths that
 * already contain "http" are complete URLs.
 */
public class FaceBean extends DataSupport {

    private String fdfs_url;
    private String fdfs_url_s;
    private String host;

    public String getFdfs_url() {
        return fdfs_url;
    }

    public void setFdfs_url(String fdfs_url) {
        this.fdfs_url = fdfs_url;
    }

    public String getFdfs_url_s() {
        return fdfs_url_s;
    }

    public void setFdfs_url_s(String fdfs_url_s) {
        this.fdfs_url_s = fdfs_url_s;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
