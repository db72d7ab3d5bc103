/*
 * Sets a list adapter with its layout manager, a button background and a reset, and stores a
 * PhotoPresenter.IPhotoCallBack that getCallBack reads back.
 */
package com.valteren.newchat.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.presenter.PhotoPresenter;

public interface IPhotoView extends IBaseView {
    void setAdapter(BaseQuickAdapter mAdapter, RecyclerView.LayoutManager layoutManager);

    void setPhotoCallBack(PhotoPresenter.IPhotoCallBack callBack);

    void setBtnBgDrawable(int drawable);

    void reset();

    PhotoPresenter.IPhotoCallBack getCallBack();
}
