/*
 * Holds one service message body as a type string, a title and text; nothing here limits type to
 * fixed values.
 */
package com.valteren.newchat.bean;

public class ServiceContentBean {

    private String type;
    private String title;
    private String txt;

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
}
