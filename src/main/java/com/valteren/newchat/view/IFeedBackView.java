/*
 * Reads feedback, contact and message strings, sets the top bar right color and finishes.
 */
package com.valteren.newchat.view;

public interface IFeedBackView extends IBaseView{
    String getFeecBackContent();

    String getContact();

    String getMessage();

    void setTopBarRightColor(int color);

    void finishActivity();
}
