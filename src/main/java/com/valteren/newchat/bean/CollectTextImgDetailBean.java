/*
 * Holds the detail of a collected text or image item: the author's name and small picture, the
 * text, an image as a PictureBean and the time it was collected.
 */
package com.valteren.newchat.bean;

public class CollectTextImgDetailBean {

    private String name;
    private String pictureMin;
    private String content;
    private PictureBean image;
    /**
     * A primitive long, so 0 means it was never set. Its unit is not fixed by this class.
     */
    private long collectionTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureMin() {
        return pictureMin;
    }

    public void setPictureMin(String pictureMin) {
        this.pictureMin = pictureMin;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PictureBean getImage() {
        return image;
    }

    public void setImage(PictureBean image) {
        this.image = image;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }
}
