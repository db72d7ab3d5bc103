/*
 * Declares an IBaseView contract for a registration form: five getters read the input strings, and
 * setters control the code button state, its drawable, time text, status and the submit state.
 */
package com.valteren.newchat.view;

import android.graphics.drawable.Drawable;

public interface INewStudentView extends IBaseView {
    String getStudentNumber();

    String getPhoneNumber();

    String getPassword();

    String getValiteCode();

    String getPersonLastSixNumber();

    void finishActivity();

    void setCodeEnable(boolean enable);

    void isCanstart(boolean can);

    void setCodeBackdrawable(Drawable establishSession);

    void setTime(String time);

    void setCodeStatus(int status);

    void setSubmitPCss(boolean enable);

    /**
     * Each showlayout call takes its own flag, so any subset of the five layouts can be visible.
     */
    void showlayoutStudentCode(boolean visible);

    void showlayoutPhoneNumber(boolean visible);

    void showlayoutPassword(boolean visible);

    void showlayoutVerifyCode(boolean visible);

    void showlayoutPersonLastSix(boolean visible);
}
