/*
 * Handles favourites (collections) against two backends. The gateway Collections API is reached
 * through doGet, doPost and doPut and read via getData, while the legacy native API is reached
 * through post and read via get_data. Adding or removing a gateway collection also sets the
 * isCollection flag of the matching home-page row through HomePageHelper, but only when the body's
 * code is 200, so the local cache follows confirmed server changes. Chat text and picture
 * favourites and their detail lookups share CollectTextImgDetailBean. Every JSON builder here
 * starts from JsonUtils.getJson(mContext), so they need the Context passed to the constructor.
 */
package com.valteren.newchat.model.impl;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.CollectTextImgDetailBean;
import com.valteren.newchat.bean.CollectionBean;
import com.valteren.newchat.bean.MyCollectBean;
import com.valteren.newchat.bean.PictureBean;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.model.IMyCollectionModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

/**
 * 收藏相关Model层实现
 */

public class MyCollectionModelImpl extends BaseHttpRequest implements IMyCollectionModel {

    public MyCollectionModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getCollectionList(int page, int pageSize, final OnResponseListener listener) {
        // Page and page size are handed to getParams for the request. The items sit under a "list"
        // field inside data, so the payload is unwrapped twice, data then list, before it is
        // parsed into CollectionBean.
        doGet("http://gate.example/edudotapi/api/v1/Collections", getParams(page, pageSize), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                String data = baseBean.getData().toString();
                String list = JsonUtils.getString(data, "list");
                List<CollectionBean> mItems = JsonUtils.getArrayBean(list, CollectionBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                listener.onFailed(msg, key);
            }
        });
    }

    @Override
    public void addCollection(final String targetId, final String collectionType, final OnResponseListener listener) {
        doPost("http://gate.example/edudotapi/api/v1/Collections",
                getCollectionJson(targetId, collectionType), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean baseBean, String msg) {
                        if (baseBean.getCode() == 200) {
                            // The listener is notified before the local row is written; targetId
                            // doubles as the row key passed to HomePageHelper.updateSingle.
                            listener.onSuccess(baseBean);
                            // The ContentValues holds only isCollection, set to true here and to
                            // false in disCollection.
                            ContentValues values = new ContentValues();
                            values.put("isCollection", true);
                            HomePageHelper.getInstance(mContext).updateSingle(targetId, values);
                        } else {
                            listener.onFailed(baseBean.getMsg(), msg);
                        }
                    }

                    @Override
                    public void onFailure(BaseBean baseBean, String msg, String key) {
                        listener.onFailed(msg, key);
                    }
                });
    }

    @Override
    public void disCollection(final String id, final OnResponseListener listener) {
        // Removal is a PUT with no body on the collection's own path; for example, id "42" gives
        // .../Collections/42. String.format turns a null id into the text "null".
        doPut(String.format("http://gate.example/edudotapi/api/v1/Collections/%s", id)
                , null, new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean baseBean, String msg) {
                        if (baseBean.getCode() == 200) {
                            listener.onSuccess(baseBean);
                            ContentValues values = new ContentValues();
                            values.put("isCollection", false);
                            HomePageHelper.getInstance(mContext).updateSingle(id, values);
                        } else {
                            listener.onFailed(baseBean.getMsg(), msg);
                        }
                    }

                    @Override
                    public void onFailure(BaseBean baseBean, String msg, String key) {
                        // Prefers the server's msg when a parsed body came back, and falls back to
                        // the transport message when baseBean is null.
                        listener.onFailed(baseBean == null ? msg : baseBean.getMsg(), key);
                    }
                });
    }

    @Override
    public void addCollectionChatText(final String userId, final String content, final OnResponseListener listener) {
        // Text favourites do not touch HomePageHelper, unlike addCollection and disCollection.
        doPost("http://gate.example/edudotapi/api/v1/Collections/TextChatCollection",
                getChatTextCollectionJson(userId, content), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean baseBean, String msg) {
                        if (baseBean.getCode() == 200) {
                            listener.onSuccess(baseBean);
                        } else {
                            listener.onFailed(baseBean.getMsg(), msg);
                        }
                    }

                    @Override
                    public void onFailure(BaseBean baseBean, String msg, String key) {
                        listener.onFailed(msg, key);
                    }
                });
    }

    @Override
    public void addCollectionChatPicture(final String userId, final PictureBean content, final OnResponseListener listener) {
        doPost("http://gate.example/edudotapi/api/v1/Collections/PictureChatCollection",
                getChatPictureCollectionJson(userId, content), new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean baseBean, String msg) {
                        if (baseBean.getCode() == 200) {
                            listener.onSuccess(baseBean);
                        } else {
                            listener.onFailed(baseBean.getMsg(), msg);
                        }
                    }

                    @Override
                    public void onFailure(BaseBean baseBean, String msg, String key) {
                        listener.onFailed(msg, key);
                    }
                });
    }

    @Override
    public void getChatTextCollectionDetail(String id, final OnResponseListener listener) {
        // Reads from the same Collections/{id} path that disCollection sends its PUT to; the data
        // of a 200 body is parsed into CollectTextImgDetailBean.
        doGet(String.format("http://gate.example/edudotapi/api/v1/Collections/%s", id), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                if (baseBean.getCode() == 200) {
                    CollectTextImgDetailBean bean = JsonUtils.getBaseBean(baseBean.getData().toString(), CollectTextImgDetailBean.class);
                    listener.onSuccess(bean);
                } else {
                    listener.onFailed(baseBean.getMsg(), msg);
                }
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                msg = baseBean == null ? msg : baseBean.getMsg();
                listener.onFailed(msg, key);
            }
        });
    }

    @Override
    public void getChatPictureCollectionDetail(String id, final OnResponseListener listener) {
        // Picture details use a separate ChatPicturetDetail path but parse into the same
        // CollectTextImgDetailBean type.
        doGet(String.format("http://gate.example/edudotapi/api/v1/Collections/ChatPicturetDetail/%s", id), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                if (baseBean.getCode() == 200) {
                    CollectTextImgDetailBean bean = JsonUtils.getBaseBean(baseBean.getData().toString(), CollectTextImgDetailBean.class);
                    listener.onSuccess(bean);
                } else {
                    listener.onFailed(baseBean.getMsg(), msg);
                }
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                msg = baseBean == null ? msg : baseBean.getMsg();
                listener.onFailed(msg, key);
            }
        });
    }

    @Override
    public void addCollect(String userId, String info_id, final OnResponseListener listener) {
        post("http://legacy.example:9002/nativeapi/fc_collect", getJsonAddCollection(userId, info_id), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                // Legacy favourite: the listener receives the get_data payload as plain text, not
                // as a parsed bean.
                listener.onSuccess(baseBean.get_data().toString());
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                listener.onFailed(msg, key);
            }
        });
    }

    @Override
    public void disCollect(String userId, String collect_id, final OnResponseListener listener) {
        post("http://legacy.example:9002/nativeapi/fc_discollect", getJson(userId, collect_id), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                // Legacy removal by collect_id passes the whole BaseBean on without checking its
                // code.
                listener.onSuccess(baseBean);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {
                listener.onFailed(msg, key);
            }
        });
    }

    @Override
    public void getCollectList(String userId, long createOn, int page, final OnResponseListener listener) {
        post("http://legacy.example:9002/nativeapi/fc_collect_list", getJson(userId, createOn, page), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean baseBean, String msg) {
                // createOn and page both travel in the body; the get_data payload is parsed as an
                // array of MyCollectBean.
                List<MyCollectBean> mItems = JsonUtils.getArrayBean(baseBean.get_data().toString(), MyCollectBean.class);
                listener.onSuccess(mItems);
            }

            @Override
            public void onFailure(BaseBean baseBean, String msg, String key) {

                listener.onFailed(msg, key);
            }
        });
    }

    private JSONObject getCollectionJson(String targetId, String collectionType) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("targetId", targetId);
        json.put("collectionType", collectionType);
        return json;
    }

    private JSONObject getChatTextCollectionJson(String userId, String content) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        json.put("content", content);
        return json;
    }

    private JSONObject getChatPictureCollectionJson(String userId, PictureBean content) {
        JSONObject json = JsonUtils.getJson(mContext);
        json.put("userId", userId);
        // The PictureBean goes in as an object, not as a serialized string as MineModelImpl does
        // for its face image.
        json.put("image", content);
        return json;
    }

    private JSONObject getJsonAddCollection(String userId, String info_id) {
        JSONObject map = JsonUtils.getJson(mContext);
        map.put("userId", userId);
        map.put("info_id", info_id);
        return map;
    }

    /**
     * Two-field overload used by disCollect; the three-field overload below serves getCollectList.
     */
    private JSONObject getJson(String userId, String collect_id) {
        JSONObject map = JsonUtils.getJson(mContext);
        map.put("userId", userId);
        map.put("collect_id", collect_id);
        return map;
    }

    private JSONObject getJson(String userId, long createOn, int page) {
        JSONObject map = JsonUtils.getJson(mContext);
        map.put("userId", userId);
        map.put("createOn", createOn);
        map.put("page", page);
        return map;
    }
}
