/*
 * Accepts FileBean list data or a plain list of path strings, and holds a replaceable ICallBack on
 * an IBaseView.
 */
package com.valteren.newchat.view;

import com.valteren.newchat.bean.FileBean;
import com.valteren.newchat.interfaces.ICallBack;

import java.util.List;

public interface IOtherBrowseView extends IBaseView{
    void setListData(List<FileBean> pathList);

    void setListPathData(List<String> pathList);

    ICallBack getCallBack();

    void setCallBack(ICallBack callBack);
}
