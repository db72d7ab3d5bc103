/*
 * Carries a shared moment or discovery inside a chat message: the collection id, a name, the text
 * and the first image. The four-argument constructor fills every field at once. The no-argument
 * one leaves them all null, so a deserializer can create an empty instance and fill it through the
 * setters.
 */
package com.valteren.newchat.bean;

/**
 * Content of a shared moment or discovery message, built from a collection item.
 */
public class ChatDynamicBean {

    /**
     * Id of the shared moment or discovery.
     */
    private String collectionId;
    private String name;
    private String content;
    private String firstImg;

    public ChatDynamicBean() {
    }

    /**
     * Assigns the arguments in order with no checks, so any of them may be null.
     */
    public ChatDynamicBean(String collectionId, String name, String content, String firstImg) {
        this.collectionId = collectionId;
        this.name = name;
        this.content = content;
        this.firstImg = firstImg;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }
}
