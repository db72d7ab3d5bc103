/*
 * Builds the device's document list off the main thread and handles selection taps. initData
 * queries MediaStore for files whose path ends in one of the suffixes, keeps those that exist and
 * are readable, and hands the list to the view on the main thread. onItemClick asks the view's
 * callback before toggling an item's selection and redrawing.
 */
package com.valteren.newchat.presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valteren.newchat.bean.FileBean;
import com.valteren.newchat.view.IDocumentBrowseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the office documents, PDFs and text files on the device; picking one reports it through
 * the view's callback.
 */
public class DocumentBrowsePresenter extends BasePresenterImpl<IDocumentBrowseView> {

    /**
     * Each suffix becomes one "%suffix" pattern, so it matches only at the end of the path.
     */
    private static final String[] SUFFIXES = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt"};

    public DocumentBrowsePresenter(Context context) {
        super(context);
    }

    public void initData() {
        Observable.create(new Observable.OnSubscribe<List<FileBean>>() {
            @Override
            public void call(Subscriber<? super List<FileBean>> subscriber) {
                List<FileBean> mItems = new ArrayList<>();
                StringBuilder selection = new StringBuilder();
                String[] args = new String[SUFFIXES.length];
                for (int i = 0; i < SUFFIXES.length; i++) {
                    // Builds "DATA like ? or DATA like ? ...", with one placeholder per suffix
                    // (eight in all) and args such as "%.docx", so the patterns travel as bound
                    // arguments.
                    selection.append(i == 0 ? "" : " or ").append(MediaStore.Files.FileColumns.DATA).append(" like ?");
                    args[i] = "%" + SUFFIXES[i];
                }
                // Only the path column is fetched from external storage, newest modified first,
                // and the list keeps that order.
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                        new String[]{MediaStore.Files.FileColumns.DATA}, selection.toString(), args,
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
                // A null cursor skips the loop, and an empty list is still sent.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        File file = new File(cursor.getString(0));
                        // Rows whose file has since gone or cannot be read are left out.
                        if (file.exists() && file.canRead()) {
                            FileBean entity = new FileBean();
                            entity.setFile(file);
                            mItems.add(entity);
                        }
                    }
                    cursor.close();
                }
                subscriber.onNext(mItems);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FileBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the view gets an empty list instead of keeping its previous
                        // data.
                        getView().setListData(new ArrayList<FileBean>());
                    }

                    @Override
                    public void onNext(List<FileBean> fileBeans) {
                        getView().setListData(fileBeans);
                    }
                });
    }

    /**
     * The selection flips only when the callback accepts the file with its new state.
     */
    public void onItemClick(List<FileBean> data, int position) {
        FileBean entity = data.get(position);
        // The callback is given the file path and the proposed new state, so tapping an unselected
        // item asks with true.
        if (!getView().getCallBack().getResultData(entity.getFile().getPath(), !entity.isSelect())) {
            return;
        }
        entity.setSelect(!entity.isSelect());
        // The whole list goes back to the view so it redraws with the changed flag.
        getView().setListData(data);
    }
}
