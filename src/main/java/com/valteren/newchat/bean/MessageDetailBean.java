/*
 * Wraps one message string, which stays null until setMessage is called.
 */
package com.valteren.newchat.bean;

public class MessageDetailBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
