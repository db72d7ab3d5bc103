/*
 * Reports a preview-text flag and an info id, accepts a CollectTextImgDetailBean, and can finish
 * the activity.
 */
package com.valteren.newchat.view;

import com.valteren.newchat.bean.CollectTextImgDetailBean;

public interface IPreViewTextImgView extends IBaseView {
    void finishActivity();

    boolean isPreViewTxt();

    void setData(CollectTextImgDetailBean imgDetailBean);

    String getInfoId();
}
