/*
 * Fetches an organisation's info and pages of its news items over HTTP GET, and turns each page
 * into HomePageBean rows that pass through a local database helper before the caller is notified.
 * getUpDiscoveries flattens every list entry, with its images and likes, into one HomePageBean,
 * storing the image and like lists as JSON strings. It then hands the list to saveDb. saveDb runs
 * the save and a following query on an RxJava io thread and reports to the listener on the Android
 * main thread. The type field is the category key shared by every save and find call.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.bean.OrginfoBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.bean.PictureDetailBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.model.INewsModel;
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

public class NewsModelImpl extends BaseHttpRequest implements INewsModel {
    /**
     * Category key passed to each HomePageHelper save and find; nothing in this class changes it
     * from "0".
     */
    private String type = "0";
    private HomePageHelper homePageHelper;

    public NewsModelImpl(Context context) {
        super(context);
        // The helper is fetched once here and reused by every saveDb call.
        this.homePageHelper = HomePageHelper.getInstance(context);
    }

    @Override
    public void getOrginfo(String newsId, final OnResponseListener listener) {
        doGet("http://portal.example/api/v1/NewsExpress/GetOrgInfo", getNewIdParams(newsId), new IHttpCall() {

            @Override
            public void onSuccess(BaseBean json, String tag) {
                // Any parse error, including a missing data field, lands in the catch and is
                // reported through onFailed with the exception message.
                try {
                    OrginfoBean orginfoBean = JsonUtils.getBaseBean(json.getData().toString(), OrginfoBean.class);
                    listener.onSuccess(orginfoBean);
                } catch (Exception e) {
                    listener.onFailed(e.getMessage(), tag);
                }

            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void getUpDiscoveries(String newsId, final String timespan, final OnResponseListener listener) {
       // Asks for one page keyed by newId and timespan with a page size of 10 (see
       // getNewIdParams), then builds a HomePageBean for each entry under data.list.
       doGet("http://portal.example/api/v1/NewsExpress/GetOrgOldDiscoriesList/UpDiscoveries", getNewIdParams(newsId, timespan), new IHttpCall() {
           @Override
           public void onSuccess(BaseBean json, String tag) {
               // A reply without data still goes through saveDb with an empty list, so in both
               // branches the listener is answered by saveDb.
               if (json != null && json.getData() != null) {
                   JSONObject jsonObject = JsonUtils.getJsonObject(json.getData().toString());
                   JSONArray jsonArray = jsonObject.getJSONArray("list");
                   List<HomePageBean> mItems = new ArrayList<>();
                   if (jsonArray != null && jsonArray.size() > 0) {
                       for (int i = 0; i < jsonArray.size(); i++) {
                           Object object = jsonArray.get(i);
                           JSONObject jsonObject1 = JsonUtils.getJsonObject(object.toString());
                           // Each image entry is read as a string, and that same string fills both
                           // the min and the original picture, so no separate small version is
                           // kept.
                           JSONArray imageArray = jsonObject1.getJSONArray("images");
                           List<PictureBean> pictureBeans = new ArrayList<>();
                           if (imageArray != null && imageArray.size() > 0) {
                               for (int j = 0; j < imageArray.size(); j++) {
                                   PictureBean pictureBean = new PictureBean();
                                   pictureBean.setMin(new PictureDetailBean((String) imageArray.get(j)));
                                   pictureBean.setOriginal(new PictureDetailBean((String) imageArray.get(j)));
                                   pictureBeans.add(pictureBean);
                               }
                           }

                           HomePageBean homePageBean = new HomePageBean();
                           String info_id = jsonObject1.getString("id");
                           homePageBean.setInfo_id(info_id);
                           homePageBean.setContent(jsonObject1.getString("content"));
                           homePageBean.setTitle(jsonObject1.getString("title"));
                           // The picture list is stored as a JSON string, so readers of the bean
                           // must parse images again.
                           homePageBean.setImages(JsonUtils.getJsonArray(pictureBeans).toJSONString());
                           homePageBean.setUploadType(jsonObject1.getInteger("uploadType"));
                           homePageBean.setUserId(jsonObject1.getString("userId"));
                           homePageBean.setPictureMin(jsonObject1.getString("pictureMin"));
                           homePageBean.setLiked(jsonObject1.getBoolean("isLiked"));
                           homePageBean.setDepartment(jsonObject1.getString("department"));
                           homePageBean.setName(jsonObject1.getString("name"));
                           // Optional keys fall back to defaults: author and derivation to empty
                           // text, sourceType to 0, aideo to an empty JSON object string and
                           // newsID to "0". A present newsID is read as an integer and turned into
                           // text, for example 42 becomes "42".
                           homePageBean.setAuthor(jsonObject1.containsKey("author") ? jsonObject1.getString("author") : "");
                           homePageBean.setDerivation(jsonObject1.containsKey("derivation") ? jsonObject1.getString("derivation") : "");
                           homePageBean.setSourceType(jsonObject1.containsKey("sourceType") ? jsonObject1.getInteger("sourceType") : 0);
                           homePageBean.setCommentCount(jsonObject1.getInteger("commentCount"));
                           homePageBean.setLikeCount(jsonObject1.getInteger("likeCount"));
                           homePageBean.setCreateTime(jsonObject1.getLong("createTime"));
                           homePageBean.setCollection(jsonObject1.getBoolean("isCollection"));
                           homePageBean.setSourceUrl(jsonObject1.getString("sourceUrl"));
                           homePageBean.setAideo(jsonObject1.containsKey("aideo") ? jsonObject1.getString("aideo") : "{}");
                           homePageBean.setNewsID(jsonObject1.containsKey("newsID") ? jsonObject1.getInteger("newsID") + "" : "0");
                           // Only pictureMin and userId of each liker are kept, and the list is
                           // then stored as a JSON string in the same way as the images.
                           JSONArray likeJson = jsonObject1.getJSONArray("likeDTOList");
                           List<LikeBean> likeBeans = new ArrayList<>();
                           if (likeJson != null && likeJson.size() > 0) {
                               for (int j = 0; j < likeJson.size(); j++) {
                                   JSONObject object1 = (JSONObject) likeJson.get(j);
                                   LikeBean likeBean = new LikeBean();
                                   likeBean.setPictureMin(object1.getString("pictureMin"));
                                   likeBean.setUserId(object1.getString("userId"));
                                   likeBeans.add(likeBean);
                               }
                           }
                           homePageBean.setLikeDTOList(JsonUtils.getJsonArray(likeBeans).toJSONString());
                           mItems.add(homePageBean);
                       }
                   }
                   saveDb(mItems, timespan, listener);
               } else {
                   saveDb(new ArrayList<HomePageBean>(), timespan, listener);
               }

           }

           @Override
           public void onFailure(BaseBean json, String msg, final String tag) {
               listener.onFailed(msg, tag);
           }
       });
    }

    @Override
    public void saveDb(final List<HomePageBean> mItems, String timespan, final OnResponseListener listener) {
        final List<HomePageBean> mData=new ArrayList<>();
        Observable.just(mItems).flatMap(new Func1<List<HomePageBean>, Observable<HomePageBean>>() {
            @Override
            public Observable<HomePageBean> call(List<HomePageBean> homePageBeans) {
                if (homePageBeans != null && homePageBeans.size() > 0) {
                    homePageHelper.save(homePageBeans, type);
                    return Observable.from(homePageHelper.find(mItems.get(0).getInfo_id(), type));
                }else {
                    return Observable.from(homePageHelper.find("", type));
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HomePageBean>() {
            @Override
            public void onCompleted() {
                if(listener!=null) {
                    listener.onSuccess(mItems);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Database errors reach the listener with an empty tag, because there is no
                // request tag on this path.
                if(listener!=null) {
                    listener.onFailed(e.getMessage(), "");
                }
            }

            @Override
            public void onNext(HomePageBean messageBean) {
                mData.add(messageBean);
            }
        });
    }

    /**
     * This single-id form sends the key as NewId, with a capital N, for getOrginfo. String
     * concatenation means a null id goes out as the text "null".
     */
    protected Map<String, String> getNewIdParams(String newId) {
        Map<String, String> params = new HashMap<>();
        params.put("NewId", "" + newId);
        return params;
    }

    /**
     * The paged form uses lower-case newId plus timespan and a fixed pageSize. For example, newId
     * 5 and timespan 1700 give newId=5, timespan=1700 and pageSize=10.
     */
    protected Map<String, String> getNewIdParams(String newId, String timespan) {
        Map<String, String> params = new HashMap<>();
        params.put("newId", "" + newId);
        params.put("timespan", "" + timespan);
        params.put("pageSize", "10");
        return params;
    }


}
