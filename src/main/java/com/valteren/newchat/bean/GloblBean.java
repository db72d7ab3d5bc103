/*
 * Holds a title and a message as two plain strings, with no checks or defaults.
 */
package com.valteren.newchat.bean;

public class GloblBean {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
