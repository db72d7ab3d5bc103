/*
 * Image payload of a chat message, holding details of the original image and of a smaller one,
 * each as a PictureDetailBean.
 */
package com.valteren.newchat.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {

    private PictureDetailBean original;
    private PictureDetailBean min;

    /**
     * MessageBean.getPictureBean returns an instance from this constructor, with both parts null,
     * for non-image messages.
     */
    public PictureBean() {
    }

    public PictureBean(PictureDetailBean original, PictureDetailBean min) {
        this.original = original;
        this.min = min;
    }

    public PictureDetailBean getOriginal() {
        return original;
    }

    public void setOriginal(PictureDetailBean original) {
        this.original = original;
    }

    public PictureDetailBean getMin() {
        return min;
    }

    public void setMin(PictureDetailBean min) {
        this.min = min;
    }

    @Override
    public String toString() {
        // Relies on PictureDetailBean's own toString; a part that is not set prints as null.
        return "PictureBean{" +
                "original=" + original +
                ", min=" + min +
                '}';
    }
}
