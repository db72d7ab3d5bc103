package com.valteren.newchat.bean;

public class PushBean {

    /**
     * One of the PushType values.
     */
    private String type;
    /**
     * JSON text of the type's own bean. An object here is kept as its JSON text.
     */
    private String body;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
