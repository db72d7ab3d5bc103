/*
 * Pairs an int resource id with a display name for one menu entry; both are set by the only
 * constructor, so there is no empty instance.
 */
package com.valteren.newchat.bean;

public class MenuBean {

    private int imageResId;
    private String name;

    public MenuBean(int imageResId, String name) {
        this.imageResId = imageResId;
        this.name = name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
