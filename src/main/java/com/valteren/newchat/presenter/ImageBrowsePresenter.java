package com.valteren.newchat.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.valteren.newchat.bean.AlbumBean;
import com.valteren.newchat.view.IImageBrowseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures, newest first, through the view's LoaderManager; picking one
 * reports it through the view's callback.
 */
public class ImageBrowsePresenter extends BasePresenterImpl<IImageBrowseView> {

    public ImageBrowsePresenter(Context context) {
        super(context);
    }

    public void initData() {
        getView().getLoadermanagment().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                List<AlbumBean> mItems = new ArrayList<>();
                // The loader may hand the same cursor over again, so reading starts at the first row.
                for (boolean has = cursor != null && cursor.moveToFirst(); has; has = cursor.moveToNext()) {
                    AlbumBean bean = new AlbumBean();
                    bean.setPath(cursor.getString(0));
                    mItems.add(bean);
                }
                getView().setListData(mItems);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * The selection flips only when the callback accepts the picture with its new state.
     */
    public void setOnItemClick(List<AlbumBean> data, int position) {
        AlbumBean bean = data.get(position);
        if (!getView().getCallBack().getResultData(bean.getPath(), !bean.isSelect())) {
            return;
        }
        bean.setSelect(!bean.isSelect());
        getView().setListData(data);
    }
}
