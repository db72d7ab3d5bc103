/*
 * Describes one user who liked an item by userId, name and pictureMin. HomePageBean decodes a list
 * of these from its likeDTOList JSON text.
 */
package com.valteren.newchat.bean;

public class LikeBean {

    private String userId;
    private String name;
    private String pictureMin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
