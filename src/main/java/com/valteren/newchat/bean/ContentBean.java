/*
 * Holds a typed piece of content: type, title, text, and an ImageContentBean stored under the name
 * url.
 */
package com.valteren.newchat.bean;

public class ContentBean {

    private String type;
    private String title;
    private String txt;
    private ImageContentBean url;

    public ContentBean() {
    }

    /**
     * Sets only type and txt; title and url stay null.
     */
    public ContentBean(String type, String txt) {
        this.type = type;
        this.txt = txt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public ImageContentBean getUrl() {
        return url;
    }

    public void setUrl(ImageContentBean url) {
        this.url = url;
    }
}
