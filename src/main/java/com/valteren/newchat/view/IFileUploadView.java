/*
 * Exposes its host Activity, switches fragments by position, shows a file size string and prompt
 * text, and finishes.
 */
package com.valteren.newchat.view;

import android.app.Activity;

public interface IFileUploadView extends IBaseView{
    Activity getActivity();

    void setFragment(int position);

    void setFileSize(String fileSize);

    void finishActivity();

    void showPrompt(String prompt);
}
