/*
 * Describes one picture with a full path, a thumbnail path, a selection flag, a name and an int
 * resource id, all plain fields with no checks.
 */
package com.valteren.newchat.bean;

import java.io.Serializable;

/**
 * One picture of a browse list. Lists of it travel in a Bundle, so it is Serializable.
 */
public class ImageBean implements Serializable {

    private String path;
    /**
     * Thumbnail path or URL.
     */
    private String path_s;
    /**
     * Not transient, so the selection state travels with the object when it is serialized.
     */
    private boolean select;
    private String name;
    /**
     * Starts at 0 unless set.
     */
    private int resId;

    public ImageBean() {
    }

    /**
     * Fills the two paths only; select stays false, name null and resId 0.
     */
    public ImageBean(String path, String path_s) {
        this.path = path;
        this.path_s = path_s;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath_s() {
        return path_s;
    }

    public void setPath_s(String path_s) {
        this.path_s = path_s;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
