/*
 * Team creation form: getters and setters for object, people count, entry deadline, action time,
 * check and content, an image setter taking a galleryfinal PhotoInfo, and a result hook.
 */
package com.valteren.newchat.view;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public interface ICreateTeamView extends IBaseView{

    String getObject();

    void setGroupObject(String object);

    String getPeopleNum();

    void setPeopleNum(String peopleNum);

    String getEntryDeadline();

    void setEntryDeadline(String deadline);

    /**
     * Returns a boolean, unlike the other form getters here, which all return strings.
     */
    boolean getActionTime();

    void setActionTime(boolean time);

    String getCheck();

    void setGroupCheck(String check);

    String getContent();

    void setContent(String content);

    void setImage(PhotoInfo image);

    void setResultActivity();
}
