/*
 * Reads height, width, top and left ints, a self flag and a URL, sets the head picture, and
 * finishes.
 */
package com.valteren.newchat.view;

public interface IHeadBrowseView extends IBaseView{
    void finishActivity();

    int getHeight();

    int getWidth();

    int getTop();

    int getLeft();

    boolean getIsSelf();

    void setHeadPicture(String headPicture);

    String getUrl();
}
