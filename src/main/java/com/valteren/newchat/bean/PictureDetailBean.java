/*
 * Describes one picture by URL with its pixel width and height. It is Serializable so it can
 * travel wherever Java serialization is used, and toString prints all three fields.
 */
package com.valteren.newchat.bean;

import java.io.Serializable;

public class PictureDetailBean implements Serializable {

    private String url;
    private int width;
    private int height;

    public PictureDetailBean() {
    }

    /**
     * Width and height stay 0.
     */
    public PictureDetailBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    @Override
    public String toString() {
        // For url a.jpg, width 640 and height 480 this gives PictureDetailBean{url='a.jpg',
        // width=640, height=480}.
        return "PictureDetailBean{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
