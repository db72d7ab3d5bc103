/*
 * Loads the followed-users moments feed page by page from the gateway, choosing the "down" or "up"
 * endpoint by scroll direction. Each page is saved to the shared home-page table under category
 * "2", but the caller gets the parsed items themselves, not rows read back from the table.
 * getHistory and getHistorybyinfoid read the same table without the network, and
 * deleteAttentionWithUserId clears this category for a user. Database work runs on the io
 * scheduler, and listener calls are delivered on the Android main thread.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.model.IHomeAttentionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页关注动态
 */

public class HomeAttentionModelImpl extends BaseHttpRequest implements IHomeAttentionModel {
    /**
     * Category key passed to HomePageHelper so this feed's rows are stored and read apart from the
     * school moments feed, which uses "1".
     */
    private String type = "2";
    private HomePageHelper homePageHelper;

    public HomeAttentionModelImpl(Context context) {
        super(context);
        homePageHelper = HomePageHelper.getInstance(context);
    }

    @Override
    public void focusMoments(final String id, int pageSize, boolean isDown, final OnResponseListener listener) {
        String url;
        // Both directions send the same parameters; only the endpoint changes with isDown.
        if (isDown) {
            url = "http://gateway.example/edudotapi/api/v1/Moments/DownFocusMoments";
        } else url = "http://gateway.example/edudotapi/api/v1/Moments/UpFocusMoments";
        // The id given by the caller is sent as the timespan paging parameter.
        doGet(url, getParams(id, pageSize), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // The page's items sit under "list" inside the data payload and are parsed into
                // beans before saving.
                List<HomePageBean> mItems = JsonUtils.getArrayBean(
                        JsonUtils.getString(json.getData().toString(), "list"),
                        HomePageBean.class);
                saveDb(mItems, id, listener);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });

    }

    @Override
    public void saveDb(final List<HomePageBean> mItems, String timespan, final OnResponseListener listener) {
        // Gathers the emitted beans so the listener gets them as one list in onCompleted.
        final List<HomePageBean> mData = new ArrayList<>();

        Observable.just(mItems).flatMap(new Func1<List<HomePageBean>, Observable<HomePageBean>>() {
            @Override
            public Observable<HomePageBean> call(List<HomePageBean> homePageBeen) {
                // An empty page skips the save.
                if (homePageBeen != null && homePageBeen.size() > 0) {
                    homePageHelper.save(homePageBeen, type);
                }
                // Emits the page exactly as the server returned it, in server order; unlike the
                // school moments feed, nothing is read back from the database. An empty page
                // therefore completes with an empty list.
                return Observable.from(mItems);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        // Fires after every bean has been added, so the listener gets the whole
                        // page at once.
                        if (listener != null) listener.onSuccess(mData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while saving arrives here and is reported with an empty tag.
                        if (listener != null) listener.onFailed(e.getMessage(), "");
                    }

                    @Override
                    public void onNext(HomePageBean messageBean) {
                        mData.add(messageBean);
                    }
                });
    }

    @Override
    public void getHistory(final String id, final OnResponseListener listener) {
        // Emits the one list from find(id, type) and never completes, so the listener is answered
        // from onNext.
        Observable.create(new Observable.OnSubscribe<List<HomePageBean>>() {
            @Override
            public void call(Subscriber<? super List<HomePageBean>> subscriber) {

                subscriber.onNext(HomePageHelper.getInstance(mContext).find(id, type));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomePageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onFailed(e.getMessage(), "");
                    }

                    @Override
                    public void onNext(List<HomePageBean> messageBeans) {
                        if (listener != null) listener.onSuccess(messageBeans);
                    }
                });
    }

    @Override
    public void getHistorybyinfoid(final String infoid, final OnResponseListener listener) {
        // Looks up one record by info id without passing a category, so it can return a row of
        // either feed.
        Observable.create(new Observable.OnSubscribe<HomePageBean>() {
            @Override
            public void call(Subscriber<? super HomePageBean> subscriber) {

                subscriber.onNext(HomePageHelper.getInstance(mContext).findSingle(infoid));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onFailed(e.getMessage(), "");
                    }

                    @Override
                    public void onNext(HomePageBean homePageBean) {
                        if (listener != null) listener.onSuccess(homePageBean);
                    }
                });
    }

    @Override
    public void deleteAttentionWithUserId(String userid, final OnResponseListener listener) {
        // Deletes only this feed's rows for the user by passing category "2", and forwards both
        // outcomes unchanged.
        HomePageHelper.getInstance(mContext).deleteAll(userid, type, new OnResponseListener() {
            @Override
            public void onSuccess(Object bean) {
                listener.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    /**
     * Builds a body with userId and creation_date on top of the shared base object.
     */
    private JSONObject getJson(String userId, String creation_date) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("creation_date", creation_date);
        return json;
    }

    /**
     * The id is placed under the "timespan" key; pageSize is sent as decimal text, so 10 becomes
     * "10".
     */
    private Map<String, String> getParams(String id, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("timespan", id);
        params.put("pageSize", pageSize + "");
        return params;
    }
}
