/*
 * Holds one group notification entry for a list adapter from the BaseRecyclerViewAdapter library,
 * which asks each item for its view type through MultiItemEntity. Plain fields carry the title,
 * text, image, a long time and firstnameen; only getItemType computes anything.
 */
package com.valteren.newchat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupNotificationDetailBean implements MultiItemEntity {

    private String title;
    private String txt;
    private String img;
    private long dt;
    private String firstnameen;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public String getFirstnameen() {
        return firstnameen;
    }

    public void setFirstnameen(String firstnameen) {
        this.firstnameen = firstnameen;
    }

    /**
     * A notice with a title is a link row (1); any other is a text row (2).
     */
    @Override
    public int getItemType() {
        // A zero-length title fails the length test, so it returns 2 just as null does; the null
        // test comes first so length() is never called on null.
        return title != null && title.length() > 0 ? 1 : 2;
    }
}
