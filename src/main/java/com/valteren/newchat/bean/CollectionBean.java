package com.valteren.newchat.bean;

import java.io.Serializable;

/**
 * One item of the collection list. It is handed back to the chat screen in an Intent, so it
 * and its content are Serializable.
 */
public class CollectionBean implements Serializable {

    private String id;
    /**
     * One of the CollectionType values.
     */
    private String collectionType;
    private long collectionTime;
    private CollectionDetailBean content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public CollectionDetailBean getContent() {
        return content;
    }

    public void setContent(CollectionDetailBean content) {
        this.content = content;
    }
}
