/*
 * Pairs a path with a selection flag that starts false and changes only through setSelect.
 */
package com.valteren.newchat.bean;

public class AlbumBean {

    private String path;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
