package com.valteren.newchat.bean;

/**
 * Content of a text chat message: {"txt": ...}.
 */
public class ChatTxtBean {

    private String txt;

    public ChatTxtBean() {
    }

    public ChatTxtBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
