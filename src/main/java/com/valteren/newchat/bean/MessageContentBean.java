/*
 * Holds the body of a message entry: text, title, image and an uploaded file description in url.
 * url is an ImageContentBean object, not a string, so data mapped into it must give that field as
 * an object.
 */
package com.valteren.newchat.bean;

public class MessageContentBean {

    private String txt;
    private String title;
    private String img;
    /**
     * Uploaded file of picture and voice entries.
     */
    private ImageContentBean url;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ImageContentBean getUrl() {
        return url;
    }

    public void setUrl(ImageContentBean url) {
        this.url = url;
    }
}
