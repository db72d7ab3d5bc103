/*
 * Reads room id, content and URL, exposes face and link views with int visibility setters, and
 * finishes.
 */
package com.valteren.newchat.view;

import android.view.View;

public interface IGroupNotifyCreateView extends IBaseView{
    String getRoomId();

    String getContent();

    String getUrl();

    View getFaceView();

    void finishActivity();

    View getLinkView();

    void setLinkVisible(int isVisible);

    void setFaceVisible(int isVisible);
}
