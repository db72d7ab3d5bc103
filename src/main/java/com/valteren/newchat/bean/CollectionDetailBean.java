/*
 * Holds the content of one collection item. It is Serializable because its enclosing item travels
 * in an Intent. Java serialization then also writes a non-null image, so PictureBean must be
 * Serializable or writing fails with NotSerializableException.
 */
package com.valteren.newchat.bean;

import java.io.Serializable;

public class CollectionDetailBean implements Serializable {

    private String content;
    private String name;
    private String pictureMin;
    /**
     * Collected chat picture.
     */
    private PictureBean image;
    /**
     * momentId and discoveryId are independent fields; nothing here stops both, or neither, from
     * being set.
     */
    private String momentId;
    private String discoveryId;
    /**
     * A plain string kept apart from image; the two are not linked.
     */
    private String firstImg;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public PictureBean getImage() {
        return image;
    }

    public void setImage(PictureBean image) {
        this.image = image;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getDiscoveryId() {
        return discoveryId;
    }

    public void setDiscoveryId(String discoveryId) {
        this.discoveryId = discoveryId;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }
}
