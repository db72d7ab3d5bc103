/*
 * Receives a list of FileBean items and holds an ICallBack through a getter and setter.
 */
package com.valteren.newchat.view;

import com.valteren.newchat.bean.FileBean;
import com.valteren.newchat.interfaces.ICallBack;

import java.util.List;

public interface IDocumentBrowseView extends IBaseView{
    void setListData(List<FileBean> fileBeens);

    ICallBack getCallBack();

    void setCallBack(ICallBack callBack);
}
