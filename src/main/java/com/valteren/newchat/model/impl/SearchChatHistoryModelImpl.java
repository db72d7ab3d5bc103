/*
 * Keyword search over one room's stored chat history. searchHistory asks MessageHelper for
 * candidate messages on an io thread and keeps the text messages whose content contains the
 * keyword. It delivers that list to the listener on the main thread, or the error message with an
 * empty tag.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.model.ISearchChatHistoryModel;
import com.valteren.newchat.model.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Searches the locally stored messages of one room; history exists only on the device.
 */
public class SearchChatHistoryModelImpl implements ISearchChatHistoryModel {
    /**
     * Kept for MessageHelper.getInstance, which runs inside the background query.
     */
    private Context mContext;

    public SearchChatHistoryModelImpl(Context context) {
        mContext = context;
    }

    /**
     * Only text messages are kept, since the content of the other types is JSON, not words.
     */
    @Override
    public void searchHistory(final String roomId, final String keyword, final OnResponseListener listener) {
        Observable.create(new Observable.OnSubscribe<List<MessageBean>>() {
            @Override
            public void call(Subscriber<? super List<MessageBean>> subscriber) {
                List<MessageBean> mItems = new ArrayList<>();
                // findHistoryMsg already gets the keyword, and this loop checks again with
                // String.contains, which is case-sensitive: keyword "Hi" keeps "Hi all" but not
                // "hi all".
                for (MessageBean bean : MessageHelper.getInstance(mContext).findHistoryMsg(roomId, keyword)) {
                    if (ChatContentType.Txt.value().equals(bean.getChatContentType())
                            && bean.getContent() != null && bean.getContent().contains(keyword)) {
                        mItems.add(bean);
                    }
                }
                // The list is emitted once, even when empty; onCompleted is never signalled.
                subscriber.onNext(mItems);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown during the query arrives here. e.getMessage() may be
                        // null, so the listener can receive a null message.
                        listener.onFailed(e.getMessage(), "");
                    }

                    @Override
                    public void onNext(List<MessageBean> messageBeans) {
                        listener.onSuccess(messageBeans);
                    }
                });
    }
}
