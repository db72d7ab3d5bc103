/*
 * Declares an IBaseView contract that takes AlbumBean list data, exposes a support-library
 * LoaderManager, and stores a replaceable ICallBack.
 */
package com.valteren.newchat.view;

import android.support.v4.app.LoaderManager;

import com.valteren.newchat.bean.AlbumBean;
import com.valteren.newchat.interfaces.ICallBack;

import java.util.List;

public interface IImageBrowseView extends IBaseView {

    void setListData(List<AlbumBean> listData);

    LoaderManager getLoadermanagment();

    ICallBack getCallBack();

    void setCallBack(ICallBack callBack);

}
