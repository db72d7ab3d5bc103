/*
 * Holds the state of one reply: the info_id of the item being answered, the source_cust_id,
 * source_cust_name and source_cust_enterprise of the one it answers, an editor hint, the typed
 * content and a list position. The fields are plain, with no checks; a new instance has null
 * strings and position 0.
 */
package com.valteren.newchat.bean;

/**
 * State of one reply being written in ReplyDialog.
 */
public class ReplyBean {

    private String info_id;
    private String source_cust_id;
    private String source_cust_name;
    private String source_cust_enterprise;
    /**
     * Hint shown in the reply editor.
     */
    private String prompt;
    private String content;
    /**
     * Index of the answered row in its list; 0 is also the default, so a value that was never set
     * cannot be told apart from the first position.
     */
    private int position;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getSource_cust_id() {
        return source_cust_id;
    }

    public void setSource_cust_id(String source_cust_id) {
        this.source_cust_id = source_cust_id;
    }

    public String getSource_cust_name() {
        return source_cust_name;
    }

    public void setSource_cust_name(String source_cust_name) {
        this.source_cust_name = source_cust_name;
    }

    public String getSource_cust_enterprise() {
        return source_cust_enterprise;
    }

    public void setSource_cust_enterprise(String source_cust_enterprise) {
        this.source_cust_enterprise = source_cust_enterprise;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
