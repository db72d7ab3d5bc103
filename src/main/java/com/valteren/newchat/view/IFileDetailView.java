/*
 * File detail view: returns its MessageBean and takes one back when finishing, and sets the
 * download status, preview and button text plus the file name and title.
 */
package com.valteren.newchat.view;

import com.valteren.newchat.bean.MessageBean;

public interface IFileDetailView extends IBaseView{
    void finishActivity(MessageBean mBean);

    MessageBean getMessageBean();

    void setDownStatusTxt(int resID);

    void setFileNameTxt(String name);

    void setTitleName(String name);

    void setPreViewTxt(int resID);

    void setBtnDownTxt(String text);
}
