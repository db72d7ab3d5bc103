/*
 * Loads every stored system message from the SystemMsgHelper singleton on an RxJava io thread and
 * delivers the list to the listener on the Android main thread. Nothing in this class touches the
 * network even though it extends BaseHttpRequest; only the inherited mContext is used.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.bean.SystemMsgBean;
import com.valteren.newchat.dbhelper.SystemMsgHelper;
import com.valteren.newchat.model.ISystemMessageModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemMessageModelImpl extends BaseHttpRequest implements ISystemMessageModel {

    public SystemMessageModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getSystemMsgList(final OnResponseListener listener) {
        Observable.create(new Observable.OnSubscribe<List<SystemMsgBean>>() {
                    @Override
                    public void call(Subscriber<? super List<SystemMsgBean>> subscriber) {
                        // The helper is fetched from mContext on each call rather than kept in a
                        // field, and an exception thrown here is routed by RxJava to onError
                        // below.
                        List<SystemMsgBean> beans = SystemMsgHelper.getInstance(mContext).findAll();
                        // The list is emitted once and then the stream completes, so the empty
                        // onCompleted below has nothing left to do.
                        subscriber.onNext(beans);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SystemMsgBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a null listener, errors and results are both dropped; otherwise the
                        // error's message goes to onFailed with an empty tag.
                        if(listener!=null){
                            listener.onFailed(e.getMessage(),"");
                        }
                    }

                    @Override
                    public void onNext(List<SystemMsgBean> messageBeans) {
                        if(listener!=null){
                            listener.onSuccess(messageBeans);
                        }
                    }
                });
    }

}
