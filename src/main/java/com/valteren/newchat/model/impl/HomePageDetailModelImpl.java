/*
 * Network model for the moment and discovery detail screen, built on BaseHttpRequest. Each method
 * builds a URL plus query parameters or a JSON body and sends one request. In the success
 * callback, most methods map the reply's data with JsonUtils into beans before calling the
 * OnResponseListener, while every failure forwards only msg and tag. Moment and discovery variants
 * share private helpers and differ only in the URL or target-type string. The deprecated like
 * methods hand off to HomePageModelImpl.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.CommentsBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.LikeBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.bean.PictureDetailBean;
import com.valteren.newchat.model.IHomePageDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail of a moment or discovery, with its comment list, commenting and the liker list.
 */
public class HomePageDetailModelImpl extends BaseHttpRequest implements IHomePageDetailModel {

    /**
     * One endpoint serves every comment call: GET lists comments by targetId and targetType, POST
     * writes one, and DELETE removes one whose id is appended to the path.
     */
    private final String COMMENTS_URL = "http://gateway.example/edudotapi/api/v1/Comments";

    public HomePageDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getMomentsDetail(String momentsId, final boolean isDiscover, final OnResponseListener listener) {
        // The id fills the %s slot. For example, id "42" with isDiscover false requests
        // .../Moments/42, and with true requests .../Discoveries/42.
        String url = isDiscover ? "http://gateway.example/edudotapi/api/v1/Discoveries/%s" : "http://gateway.example/edudotapi/api/v1/Moments/%s";
        doGet(String.format(url, momentsId), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // The data is reparsed as a mutable JSONObject so the discovery branch can rewrite
                // fields before the whole object is mapped to HomePageBean. A moment passes
                // through unchanged.
                JSONObject object = JsonUtils.getJsonObject(json.getData().toString());
                if (isDiscover) {
                    // A discovery carries "id" and plain image URLs, as in the discovery feed; the
                    // bean keeps info_id and PictureBeans, the URL serving as both sizes.
                    object.put("info_id", object.getString("id"));
                    JSONArray images = object.getJSONArray("images");
                    List<PictureBean> pictureBeans = new ArrayList<>();
                    // The null check in the loop condition turns a missing images array into an
                    // empty list. Otherwise each URL gives one PictureBean with two separate
                    // PictureDetailBeans, so 3 URLs give 3 beans.
                    for (int i = 0; images != null && i < images.size(); i++) {
                        pictureBeans.add(new PictureBean(new PictureDetailBean(images.getString(i)), new PictureDetailBean(images.getString(i))));
                    }
                    // The URL array is replaced by the beans themselves, and object.toJSONString
                    // below serialises them together with the other fields before mapping.
                    object.put("images", pictureBeans);
                }
                listener.onSuccess(JsonUtils.getBaseBean(object.toJSONString(), HomePageBean.class));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void getComments(String momentsId, String lastId, int takeSize, OnResponseListener listener) {
        getCommentList(momentsId, "Moment", lastId, takeSize, listener);
    }

    @Override
    public void getdisComments(String infoId, String lastId, int takeSize, OnResponseListener listener) {
        getCommentList(infoId, "Discovery", lastId, takeSize, listener);
    }

    /**
     * Newest first; lastId "" asks for the first page.
     */
    private void getCommentList(String targetId, String targetType, String lastId, int takeSize, final OnResponseListener listener) {
        // lastId and takeSize go into the map from getPinglunParams, and targetId and targetType
        // are then added to that same map, so the map has to accept put.
        Map<String, String> params = getPinglunParams(lastId, takeSize);
        params.put("targetId", targetId);
        params.put("targetType", targetType);
        doGet(COMMENTS_URL, params, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                // The data is a JSON array, so the listener gets a list of CommentsBean rather
                // than a single bean.
                listener.onSuccess(JsonUtils.getArrayBean(json.getData().toString(), CommentsBean.class));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Deprecated
    @Override
    public void getFriendCircleDetail(String feedId, String momentsId, OnResponseListener listener) {
        // Only feedId is used, as a moment id; momentsId plays no part in the request.
        getMomentsDetail(feedId, false, listener);
    }

    /**
     * Callers pass (commentType "Moment" | "Comment", target id, text).
     */
    @Override
    public void comments(String commentType, String targetId, String content, OnResponseListener listener) {
        writeComment(commentType, targetId, content, listener);
    }

    /**
     * Callers pass (commentType "Discovery" | "Comment", target id, text).
     */
    @Override
    public void discoverycomments(String commentType, String targetId, String content, OnResponseListener listener) {
        writeComment(commentType, targetId, content, listener);
    }

    private void writeComment(String commentType, String targetId, String content, final OnResponseListener listener) {
        // The body starts from JsonUtils.getJson(mContext), and the three comment fields are added
        // on top of it. The reply data is mapped to one CommentsBean.
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("commentType", commentType);
        json.put("targetId", targetId);
        json.put("content", content);
        doPost(COMMENTS_URL, json, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean bean, String tag) {
                listener.onSuccess(JsonUtils.getBaseBean(bean.getData().toString(), CommentsBean.class));
            }

            @Override
            public void onFailure(BaseBean bean, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void deleteComments(String commentId, final OnResponseListener listener) {
        // The id becomes a path segment, so "7" gives COMMENTS_URL + "/7". No data is parsed, so
        // the listener gets the raw BaseBean.
        doDelete(COMMENTS_URL + "/" + commentId, null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean bean, String tag) {
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(BaseBean bean, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }

    @Override
    public void disdeleteComments(String commentId, OnResponseListener listener) {
        deleteComments(commentId, listener);
    }

    @Deprecated
    @Override
    public void zan(String feedId, String momentsId, OnResponseListener listener) {
        // A new HomePageModelImpl is built per call. feedId is sent as a "Moment" like with isLike
        // true and count 0, and momentsId plays no part.
        new HomePageModelImpl(mContext).likeOrDisLike(feedId, "Moment", true, 0, listener);
    }

    @Deprecated
    @Override
    public void disZan(String infoId, String momentsId, OnResponseListener listener) {
        // Same as zan, except that the request for infoId carries isLike false.
        new HomePageModelImpl(mContext).likeOrDisLike(infoId, "Moment", false, 0, listener);
    }

    @Override
    public void getLikeList(String momentsId, int page, int takeSize, final OnResponseListener listener) {
        // Unlike comments, likers are paged by page number through getParams(page, takeSize). The
        // rows sit under a "list" key inside data, which is pulled out before mapping to LikeBean.
        doGet(String.format("http://gateway.example/edudotapi/api/v1/Likes/%s", momentsId), getParams(page, takeSize), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                listener.onSuccess(JsonUtils.getArrayBean(JsonUtils.getString(json.getData().toString(), "list"), LikeBean.class));
            }

            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });
    }
}
