/*
 * Loads pages of discovery posts over HTTP, turns each JSON entry into a HomePageBean, caches the
 * page in the local database through HomePageHelper under a fixed type, and serves cached posts
 * back. Both fetch methods parse responses the same way and hand the resulting list to saveDb.
 * saveDb writes to the database on an RxJava IO thread and reports the list to the listener on the
 * Android main thread. getHistory reads back from the same store using the same type field, so it
 * only sees rows saved under that type. Network failures go straight to listener.onFailed without
 * touching the database.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.bean.PictureDetailBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.model.IHomeDiscoverModel;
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

public class HomeDiscoverModelImpl extends BaseHttpRequest implements IHomeDiscoverModel {

    /**
     * Category key passed to every save and list lookup here; since it is fixed at "0", posts from
     * both fetch methods land in one cached bucket.
     */
    private String type = "0";
    /**
     * Set once in the constructor and used by saveDb; the two history readers call
     * HomePageHelper.getInstance again rather than reading this field.
     */
    private HomePageHelper homePageHelper;

    public HomeDiscoverModelImpl(Context context) {
        super(context);
        // super(context) must run first so that mContext is set before the helper is obtained with
        // it.
        homePageHelper = HomePageHelper.getInstance(mContext);
    }

    @Override
    public void getUpDiscoverys(final String id, int pageSize, final OnResponseListener listener) {
        doGet("https://api.newchat.example/api/v1/NewsExpress/GetOldDiscoriesList/UpDiscoveries", getParams(id, pageSize), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // With no body or no data, the listener is called with an empty list.
                if (json == null || json.getData() == null) {
                    saveDb(new ArrayList<HomePageBean>(), id, listener);
                    return;
                }
                // The data payload is turned into a string and parsed again as a JSONObject so
                // that its list array can be read.
                JSONObject jsonObject = JsonUtils.getJsonObject(json.getData().toString());
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                final List<HomePageBean> mItems = new ArrayList<>();

                // A missing or empty list leaves mItems empty, which still goes through saveDb, so
                // the listener gets an empty success rather than no callback.
                if (jsonArray != null && jsonArray.size() > 0) {

                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each entry is reparsed from its text form, so the fields below are read
                        // from a fresh JSONObject.
                        JSONObject jsonObject1 = JsonUtils.getJsonObject(jsonArray.get(i).toString());
                        JSONArray images = jsonObject1.getJSONArray("images");
                        List<PictureBean> pictureBeans = new ArrayList<>();
                        // Each image entry is cast to String, so the array has to hold plain URL
                        // strings; the same string fills both the min and original
                        // PictureDetailBean, e.g. two URLs give two PictureBeans, each pointing
                        // twice at its own URL.
                        if (images != null && images.size() > 0) {
                            for (int j = 0; j < images.size(); j++) {
                                PictureBean pictureBean = new PictureBean();
                                pictureBean.setMin(new PictureDetailBean((String) images.get(j)));
                                pictureBean.setOriginal(new PictureDetailBean((String) images.get(j)));
                                pictureBeans.add(pictureBean);
                            }
                        }
                        HomePageBean homePageBean = new HomePageBean();
                        homePageBean.setInfo_id(jsonObject1.getString("id"));
                        homePageBean.setContent(jsonObject1.getString("content"));
                        homePageBean.setTitle(jsonObject1.getString("title"));
                        // Images are kept as the JSON text of the PictureBean list; with no images
                        // this is the text of an empty array.
                        homePageBean.setImages(JsonUtils.getJsonArray(pictureBeans).toJSONString());
                        homePageBean.setUploadType(jsonObject1.getInteger("uploadType"));
                        homePageBean.setUserId(jsonObject1.getString("userId"));
                        homePageBean.setPictureMin(jsonObject1.getString("pictureMin"));
                        homePageBean.setLiked(jsonObject1.getBoolean("isLiked"));
                        homePageBean.setDepartment(jsonObject1.getString("department"));
                        homePageBean.setName(jsonObject1.getString("name"));
                        // Keys checked with containsKey get defaults when absent: empty author and
                        // derivation, sourceType 0, aideo "{}" and newsID "0". The other keys are
                        // read as they come, so a missing one yields fastjson's null.
                        homePageBean.setAuthor(jsonObject1.containsKey("author") ? jsonObject1.getString("author") : "");
                        homePageBean.setDerivation(jsonObject1.containsKey("derivation") ? jsonObject1.getString("derivation") : "");
                        homePageBean.setSourceType(jsonObject1.containsKey("sourceType") ? jsonObject1.getInteger("sourceType") : 0);
                        homePageBean.setCommentCount(jsonObject1.getInteger("commentCount"));
                        homePageBean.setLikeCount(jsonObject1.getInteger("likeCount"));
                        homePageBean.setCreateTime(jsonObject1.getLong("createTime"));
						homePageBean.setCollection(jsonObject1.getBoolean("isCollection"));
						homePageBean.setSourceUrl(jsonObject1.getString("sourceUrl"));
						homePageBean.setAideo(jsonObject1.containsKey("aideo") ? jsonObject1.getString("aideo") : "{}");
                        // newsID is read as an integer and turned into text, e.g. 42 becomes "42".
                        homePageBean.setNewsID(jsonObject1.containsKey("newsID") ? "" + jsonObject1.getInteger("newsID") : "0");

                        // Each like entry is cast to JSONObject, and only its pictureMin and
                        // userId are kept; the list is stored as JSON text the same way as images.
                        JSONArray likeDTOList = jsonObject1.getJSONArray("likeDTOList");
                        List<LikeBean> likeBeans = new ArrayList<>();
                        if (likeDTOList != null && likeDTOList.size() > 0) {
                            for (int j = 0; j < likeDTOList.size(); j++) {
                                JSONObject o = (JSONObject) likeDTOList.get(j);
                                LikeBean likeBean = new LikeBean();
                                likeBean.setPictureMin(o.getString("pictureMin"));
                                likeBean.setUserId(o.getString("userId"));
                                likeBeans.add(likeBean);
                            }
                        }
                        homePageBean.setLikeDTOList(JsonUtils.getJsonArray(likeBeans).toJSONString());
                        mItems.add(homePageBean);
                    }
                }
                // Items are appended in loop order, so the page keeps the server's order.
                saveDb(mItems, id, listener);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                // Failures skip the database and pass the message and tag on unchanged.
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void getDiscoverys(final String id, int pageSize, final OnResponseListener listener) {
        doGet("https://api.newchat.example/api/v1/NewsExpress/GetNewDiscoriesList", getParams(id, pageSize), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Same empty-list path as in getUpDiscoverys.
                if (json == null || json.getData() == null) {
                    saveDb(new ArrayList<HomePageBean>(), id, listener);
                    return;
                }
                JSONObject jsonObject = JsonUtils.getJsonObject(json.getData().toString());
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                final List<HomePageBean> mItems = new ArrayList<>();
                if (jsonArray != null && jsonArray.size() > 0) {

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject1 = JsonUtils.getJsonObject(jsonArray.get(i).toString());
                        JSONArray images = jsonObject1.getJSONArray("images");
                        List<PictureBean> pictureBeans = new ArrayList<>();
                        if (images != null && images.size() > 0) {
                            for (int j = 0; j < images.size(); j++) {
                                PictureBean pictureBean = new PictureBean();
                                pictureBean.setMin(new PictureDetailBean((String) images.get(j)));
                                pictureBean.setOriginal(new PictureDetailBean((String) images.get(j)));
                                pictureBeans.add(pictureBean);
                            }
                        }
                        HomePageBean homePageBean = new HomePageBean();
                        homePageBean.setInfo_id(jsonObject1.getString("id"));
                        homePageBean.setContent(jsonObject1.getString("content"));
                        homePageBean.setTitle(jsonObject1.getString("title"));
                        homePageBean.setImages(JsonUtils.getJsonArray(pictureBeans).toJSONString());
                        homePageBean.setUploadType(jsonObject1.getInteger("uploadType"));
                        homePageBean.setUserId(jsonObject1.getString("userId"));
                        homePageBean.setPictureMin(jsonObject1.getString("pictureMin"));
                        homePageBean.setLiked(jsonObject1.getBoolean("isLiked"));
                        homePageBean.setDepartment(jsonObject1.getString("department"));
                        homePageBean.setName(jsonObject1.getString("name"));
                        homePageBean.setAuthor(jsonObject1.containsKey("author") ? jsonObject1.getString("author") : "");
                        homePageBean.setDerivation(jsonObject1.containsKey("derivation") ? jsonObject1.getString("derivation") : "");
                        homePageBean.setSourceType(jsonObject1.containsKey("sourceType") ? jsonObject1.getInteger("sourceType") : 0);
                        homePageBean.setCommentCount(jsonObject1.getInteger("commentCount"));
                        homePageBean.setLikeCount(jsonObject1.getInteger("likeCount"));
                        homePageBean.setCreateTime(jsonObject1.getLong("createTime"));
						homePageBean.setCollection(jsonObject1.getBoolean("isCollection"));
						homePageBean.setSourceUrl(jsonObject1.getString("sourceUrl"));
						homePageBean.setAideo(jsonObject1.containsKey("aideo") ? jsonObject1.getString("aideo") : "{}");
                        homePageBean.setNewsID(jsonObject1.containsKey("newsID") ? "" + jsonObject1.getInteger("newsID") : "0");

                        JSONArray likeDTOList = jsonObject1.getJSONArray("likeDTOList");
                        List<LikeBean> likeBeans = new ArrayList<>();
                        if (likeDTOList != null && likeDTOList.size() > 0) {
                            for (int j = 0; j < likeDTOList.size(); j++) {
                                JSONObject o = (JSONObject) likeDTOList.get(j);
                                LikeBean likeBean = new LikeBean();
                                likeBean.setPictureMin(o.getString("pictureMin"));
                                likeBean.setUserId(o.getString("userId"));
                                likeBeans.add(likeBean);
                            }
                        }
                        homePageBean.setLikeDTOList(JsonUtils.getJsonArray(likeBeans).toJSONString());
                        mItems.add(homePageBean);
                    }
                }
                saveDb(mItems, id, listener);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void saveDb(final List<HomePageBean> mItems, final String id, final OnResponseListener listener) {
        // Created per call and filled only from onNext, which runs on the main thread after
        // observeOn, so separate calls never mix their results.
        final List<HomePageBean> mData = new ArrayList<>();
        Observable.just(mItems)
                .flatMap(new Func1<List<HomePageBean>, Observable<HomePageBean>>() {
                    @Override
                    public Observable<HomePageBean> call(List<HomePageBean> homePageBeans) {
                        // Empty pages skip the write but still flow on, so the listener gets an
                        // empty success.
                        if (homePageBeans != null && homePageBeans.size() > 0) {
                            homePageHelper.save(homePageBeans, type);
                        }
                        // Emits mItems, the same list just saved, one item at a time.
                        return Observable.from(mItems);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {

                    // Runs once after every item has been collected, and only if no error
                    // occurred.
                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onSuccess(mData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the save throws, its message is reported with an empty tag and
                        // onSuccess is not called.
                        if (listener != null) {
                            listener.onFailed(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onNext(HomePageBean homePageBean) {
                        mData.add(homePageBean);
                    }
                });
    }

    @Override
    public void getHistory(final String id, final OnResponseListener listener) {
        Observable.create(new Observable.OnSubscribe<List<HomePageBean>>() {
            @Override
            public void call(Subscriber<? super List<HomePageBean>> subscriber) {
                subscriber.onNext(HomePageHelper.getInstance(mContext).find(id, type));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomePageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFailed(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onNext(List<HomePageBean> messageBeans) {
                        if (listener != null) {
                            listener.onSuccess(messageBeans);
                        }
                    }
                });
    }

    @Override
    public void getHistorybyinfoid(final String infoid, final OnResponseListener listener) {
        Observable.create(new Observable.OnSubscribe<HomePageBean>() {
            @Override
            public void call(Subscriber<? super HomePageBean> subscriber) {
                subscriber.onNext(HomePageHelper.getInstance(mContext).findSingle( infoid));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFailed(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onNext(HomePageBean homePageBean) {
                        if (listener != null) {
                            listener.onSuccess(homePageBean);
                        }
                    }
                });
    }


    /**
     * Builds the query map: id goes under timespan and pageSize is sent as decimal text, e.g. id
     * "1700" and 20 give timespan=1700 and pageSize=20. A null id is stored as a null value.
     */
    private Map<String, String> getParams(String id, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("timespan", id);
        params.put("pageSize", pageSize + "");
        return params;
    }
}
