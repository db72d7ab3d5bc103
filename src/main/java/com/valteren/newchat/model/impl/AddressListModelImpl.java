/*
 * Fetches the current user's friend list from the server, caches it in the local address-list
 * store, and can read that cache back. getFriendList parses the response and, when it is
 * non-empty, passes it to saveDB. saveDB writes on an RxJava IO thread and calls the listener on
 * the Android main thread only after the write has finished. getDBFriendList reads the whole store
 * on the IO scheduler and delivers it on the main thread; the addressListHelper field set in the
 * constructor backs both the write and the read.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.AddressListBean;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.dbhelper.AddressListHelper;
import com.valteren.newchat.model.IAddressListModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddressListModelImpl extends BaseHttpRequest implements IAddressListModel {
    private AddressListHelper addressListHelper;

    public AddressListModelImpl(Context context) {
        super(context);
        addressListHelper = AddressListHelper.getInstance(mContext);
    }

    @Override
    public void getFriendList(String orgId, final OnResponseListener responseListener) {
        post("http://native.example:9002/nativeapi/user_friend_list_my", getJson(orgId), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String successCode) {
                List<AddressListBean> mItems = JsonUtils.getArrayBean(json.get_data().toString(), AddressListBean.class);
                // A null or empty list skips the database write and goes straight to the listener,
                // so the listener can receive null here.
                if (mItems == null || mItems.size() <= 0) {
                    if (responseListener != null) {
                        responseListener.onSuccess(mItems);
                    }
                    return;
                }
                saveDB(mItems, responseListener);
            }

            @Override
            public void onFailure(BaseBean json, String errorMsg, String errorCode) {
                responseListener.onFailed(errorMsg, errorCode);
            }
        });
    }

    @Override
    public void saveDB(final List<AddressListBean> items, final OnResponseListener responseListener) {
        // Wrapping the list in Observable.just and saving inside flatMap puts the database write
        // on the IO scheduler set below; the items re-emitted by Observable.from only drive
        // completion and are ignored in onNext.
        Observable.just(items)
                .flatMap(new Func1<List<AddressListBean>, Observable<AddressListBean>>() {
                    @Override
                    public Observable<AddressListBean> call(List<AddressListBean> messageBeans) {
                        addressListHelper.save(messageBeans);
                        return Observable.from(items);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddressListBean>() {
                    @Override
                    public void onCompleted() {
                        // Success is signalled from onCompleted, after every item has passed, and
                        // carries the original list rather than anything read back from the store.
                        if (responseListener != null) {
                            responseListener.onSuccess(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (responseListener != null) {
                            // Errors, including any thrown by the save, arrive here on the main
                            // thread and are reported with an empty code.
                            responseListener.onFailed(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onNext(AddressListBean messageBean) {
                    }
                });
    }

    @Override
    public void getDBFriendList(final OnResponseListener responseListener) {
        Observable.create(new Observable.OnSubscribe<List<AddressListBean>>() {
            @Override
            public void call(Subscriber<? super List<AddressListBean>> subscriber) {
                // findAll runs on the IO thread; its result is emitted once and reaches onNext on
                // the main thread.
                subscriber.onNext(addressListHelper.findAll());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AddressListBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (responseListener != null) {
                            responseListener.onFailed(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onNext(List<AddressListBean> messageBeans) {
                        if (responseListener != null) {
                            responseListener.onSuccess(messageBeans);
                        }
                    }
                });
    }

}
