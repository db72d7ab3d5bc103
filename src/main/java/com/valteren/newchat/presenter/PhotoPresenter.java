/*
 * Reads every image path from the device media store on an IO thread, newest first, and shows them
 * in a four-column grid. Tapping an item toggles its selection, up to nine at a time. paths keeps
 * the selected paths in tap order and decides whether the send button is green or grey. send reads
 * the selection from mItems instead and passes it to the view's callback. updateView resets the
 * selection state so the grid can be reused.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valteren.newchat.R;
import com.valteren.newchat.adapter.PhotoAdapter;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.utils.LayoutManagerUtils;
import com.valteren.newchat.view.IPhotoView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 相册
 */
public class PhotoPresenter extends BasePresenterImpl<IPhotoView> {

    private PhotoAdapter mAdapter;
    /**
     * Filled on the IO thread and handed to the adapter only once loading completes.
     */
    private List<ImageBean> mItems = new ArrayList<>();

    /**
     * Selected paths in tap order; used for the nine-item cap and the button state.
     */
    private List<String> paths = new ArrayList<>();

    /**
     * Receives the chosen paths when send runs with at least one image selected.
     */
    public interface IPhotoCallBack {
        void onPhotoComplete(List<String> paths);
    }

    public PhotoPresenter(Context context) {
        super(context);
    }

    public void init() {
        mAdapter = new PhotoAdapter(R.layout.item_photo, null);
        getView().setAdapter(mAdapter, LayoutManagerUtils.getGridLayoutManager(getContext(), 4));
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Cursor mCursor = getContext().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
                // Without a cursor the subscriber never completes, so the grid stays empty.
                if (mCursor == null) {
                    return;
                }
                // Cleared first so that calling init again does not append a second copy of the
                // gallery.
                mItems.clear();
                try {
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    ImageBean bean = new ImageBean();
                    bean.setPath_s(path);
                    mItems.add(bean);
                }
                } finally {
                    // The cursor is closed even if reading a row throws.
                    mCursor.close();
                }
                // No onNext values are emitted; completion alone signals that mItems is ready.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Runs on the main thread because of observeOn, so the adapter is only
                        // touched there.
                        mAdapter.setNewData(mItems);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageBean bean = mAdapter.getItem(position);
                // Deselecting is always allowed, but selecting a tenth image is refused with a
                // message. For example, with 9 paths a tap on an unselected item returns before
                // anything is toggled.
                if (!bean.isSelect() && paths.size() >= 9) {
                    getView().showFailing(getString(R.string.text_must9));
                    return;
                }
                bean.setSelect(!bean.isSelect());
                mAdapter.setData(position, bean);

                if (bean.isSelect()) {
                    // The contains checks keep each path in the list at most once.
                    if (!paths.contains(bean.getPath_s()))
                        paths.add(bean.getPath_s());
                } else {
                    if (paths.contains(bean.getPath_s()))
                        paths.remove(bean.getPath_s());
                }
                // Green while anything is selected, grey once the last selection is cleared.
                if (paths.size() > 0) {
                    getView().setBtnBgDrawable(R.mipmap.icon_send_green);
                } else {
                    getView().setBtnBgDrawable(R.mipmap.icon_send_hui);
                }
            }
        });
    }

    public void updateView() {
        paths.clear();
        // paths is emptied and the button set back to grey alongside the adapter's updateData
        // call, so the cap counter and button start from zero.
        mAdapter.updateData();
        getView().setBtnBgDrawable(R.mipmap.icon_send_hui);
    }

    public void send() {
        List<String> items = new ArrayList<>();
        // Selection is read from the beans, so the result follows gallery order (newest first),
        // not tap order.
        for (ImageBean bean : mItems) {
            if (bean.isSelect()) {
                items.add(bean.getPath_s());
            }
        }
        // When no image is selected, nothing is sent and the callback is not called.
        if (items.size() == 0) {
            return;
        }
        getView().getCallBack().onPhotoComplete(items);
    }
}
