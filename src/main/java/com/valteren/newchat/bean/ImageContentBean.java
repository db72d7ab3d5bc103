/*
 * Image metadata that LitePal can persist: a file hash, remote url fields, a name, size strings, a
 * type, a local path, ts, mins and pixel size. The constructors chain downward. A File is read for
 * its name, formatted size, MD5 and absolute path, then passed through the five-argument form into
 * the full constructor, which assigns every field.
 */
package com.valteren.newchat.bean;

import com.valteren.newchat.utils.FileUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

/**
 * 图片内容
 */

public class ImageContentBean extends DataSupport {

    /**
     * 文件的MD5值
     */
    private String md5;
    private String fdfs_url;
    private String host;
    private String fdfs_url_s;
    private String name;
    private String size;
    private String size_b;
    private String type;
    private String local;
    private String ts;
    /**
     * mins is 0 when the bean comes from the File or four-argument constructors. Only the
     * two-argument File form, the five-argument form and the full constructor take a value for it.
     */
    private int mins;
    /**
     * Only the full constructor or the setters set width and height; every shorter constructor
     * leaves them 0.
     */
    private int width;
    private int height;

    /**
     * Leaves every field at its default (null strings, zero ints), for code that fills the bean
     * through setters.
     */
    public ImageContentBean() {
    }

    public ImageContentBean(File file) {
        this(file, 0);
    }

    /**
     * file must be non-null, since getName is called on it. For a missing file, File.length
     * returns 0, so the formatted size is built from 0 bytes.
     */
    public ImageContentBean(File file, int mins) {
        this(file.getName(), FileUtils.formatFileSize(file.length()), FileUtils.getFileMD5(file), file.getAbsolutePath(), mins);
    }

    public ImageContentBean(String name, String size, String md5, String local) {
        this(name, size, md5, local, 0);
    }

    /**
     * The argument order differs from the full constructor, which takes md5 first where this one
     * takes name first, so the call reorders the values into their slots. The url, host, size_b,
     * type and ts fields become null, and width and height become 0.
     */
    public ImageContentBean(String name, String size, String md5, String local, int mins) {
        this(md5, null, null, null, name, size, null, null, local, null, mins, 0, 0);
    }


    public ImageContentBean(String md5, String fdfs_url, String host, String fdfs_url_s, String name, String size, String size_b, String type, String local, String ts, int mins, int width, int height) {
        this.md5 = md5;
        this.fdfs_url = fdfs_url;
        this.host = host;
        this.fdfs_url_s = fdfs_url_s;
        this.name = name;
        this.size = size;
        this.size_b = size_b;
        this.type = type;
        this.local = local;
        this.ts = ts;
        this.mins = mins;
        this.width = width;
        this.height = height;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFdfs_url() {
        return fdfs_url;
    }

    public void setFdfs_url(String fdfs_url) {
        this.fdfs_url = fdfs_url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFdfs_url_s() {
        return fdfs_url_s;
    }

    public void setFdfs_url_s(String fdfs_url_s) {
        this.fdfs_url_s = fdfs_url_s;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize_b() {
        return size_b;
    }

    public void setSize_b(String size_b) {
        this.size_b = size_b;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public int getMins() {
        return mins;
    }

    public void setMins(int mins) {
        this.mins = mins;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
