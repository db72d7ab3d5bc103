/*
 * Sets the record button image, progress value and colour, and prompt text, and stores a
 * RecordPresenter.IRecordCallBack.
 */
package com.valteren.newchat.view;

import android.widget.ImageButton;

import com.valteren.newchat.presenter.RecordPresenter;

public interface IRecordView extends IBaseView {
    void setIbImgStatus(int image);

    void setProgress(int duration);

    void setProgressBackground(int backgroundColor);

    void setPromptTxt(String text);

    /**
     * Exposes the ImageButton itself, so callers can act on it beyond setIbImgStatus.
     */
    ImageButton getIbView();

    RecordPresenter.IRecordCallBack getCallBack();

    void setRecordCallBack(RecordPresenter.IRecordCallBack callBack);
}
