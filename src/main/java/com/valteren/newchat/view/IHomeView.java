/*
 * Gets and sets an unread count, switches fragments, reads a new-student flag, finishes.
 */
package com.valteren.newchat.view;

public interface IHomeView extends IBaseView {

    void setUnread(int unread);

    void setFragment(int position);

    int getUnread();

    boolean getBundleNewStudent();

    void finishActivity();
}
