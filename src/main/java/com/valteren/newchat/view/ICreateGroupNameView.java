/*
 * Reads edit text, group id and name, sets title resource, edit text and group name, toggles the
 * top-bar button and right-side enable and color, and finishes.
 */
package com.valteren.newchat.view;

public interface ICreateGroupNameView extends IBaseView {
    String getEtContent();

    String getGroupId();

    String getGroupName();

    void setTitleName(int resID);

    void setEtContent(String groupName);

    void finishActivity();

    void setTopBarBtnClick(int visable);

    void setGroupName(String groupName);

    void setRightClickEnable(boolean enable);

    void setRightTextColor(int colorID);
}
