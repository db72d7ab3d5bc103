/*
 * Exposes the info id, like flag, getCust_name value, content, URL and images string; gets and
 * sets praise and comment counts; sets the praise image.
 */
package com.valteren.newchat.view;

public interface IHomePageWebDetailView extends IBaseView {
    String getInfoId();

    boolean getIsLike();

    String getCust_name();

    String getContent();

    String getUrl();

    String getImgs();

    void setZanCount(int zanCount);

    int getZanCount();

    void setZanImg(int resID);

    void setCommtentCount(int commentCount);

    int getCommentCount();
}
