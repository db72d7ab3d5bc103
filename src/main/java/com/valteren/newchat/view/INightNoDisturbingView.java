/*
 * Reads the start and end hour and minute as boxed Integers, writes each pair back as two Strings,
 * and sets a boolean notify state.
 */
package com.valteren.newchat.view;

public interface INightNoDisturbingView extends IBaseView{
    Integer getStartTimeH();

    Integer getStartTimeM();

    Integer getEndTimeH();

    Integer getEndTimeM();

    void setStartTime(String timeH, String timeM);

    void setEndTime(String timeH, String timeM);

    void setNigthNotify(boolean isChecked);
}
