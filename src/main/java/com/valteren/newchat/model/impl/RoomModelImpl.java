/*
 * Manages the local chat room records held through the RoomHelper singleton and pushes
 * do-not-disturb settings to the server. getRoomList reads all rooms on an RxJava io thread and
 * delivers them on the Android main thread. getRecentList and the update, save, delete and find
 * methods call RoomHelper directly on the caller's thread. Each of the two disturbing setters
 * sends a PUT first and writes the new flag to RoomHelper only once the request succeeds, so a
 * failed request leaves the stored value as it was.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.model.IRoomModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomModelImpl extends BaseHttpRequest implements IRoomModel {

    /**
     * Obtained once in the constructor from RoomHelper.getInstance(context) and used by every
     * local read and write in this class.
     */
    public RoomHelper roomHelper;

    public RoomModelImpl(Context context) {
        super(context);
        roomHelper = RoomHelper.getInstance(context);
    }

    @Override
    public void getRoomList(final OnResponseListener listener) {
        Observable.create(new Observable.OnSubscribe<List<RoomBean>>() {
            @Override
            public void call(Subscriber<? super List<RoomBean>> subscriber) {
                // An exception thrown by findAll is routed by RxJava to onError below, where it is
                // reported to the listener.
                subscriber.onNext(roomHelper.findAll());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RoomBean>>() {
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
                    public void onNext(List<RoomBean> messageBeans) {
                        if(listener!=null){
                            listener.onSuccess(messageBeans);
                        }
                    }
                });
    }

    @Override
    public void getRecentList(OnResponseListener listener) {
        // Runs synchronously on the calling thread, unlike getRoomList, and passes findRecent()'s
        // result straight to the listener.
        listener.onSuccess(roomHelper.findRecent());
    }

    @Override
    public void updateUnRead(String roomId, int unRead) {
        roomHelper.updateUnread(roomId, unRead);
    }

    @Override
    public void updateTop(String roomId, int top) {
        roomHelper.updateTop(roomId, top);
    }

    @Override
    public void updateDisturbing(String roomId, boolean disturbing) {
        roomHelper.updateDisturbing(roomId, disturbing);
    }

    @Override
    public void saveRoom(RoomBean roomBean) {
        roomHelper.save(roomBean);
    }

    @Override
    public void deleteRoom(String roomId) {
        roomHelper.delete(roomId);
    }

    @Override
    public RoomBean getRoomBean(String roomId) {
        return roomHelper.find(roomId);
    }


    @Override
    public void setUserDisturbing(final String roomId, final boolean interupStatus, final OnResponseListener listener) {
        String url = "http://gateway.example/im/api/v1/UserIMSettings";
        doPut(url, getJson(roomId,interupStatus), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String code) {
                // The local flag is written only after the server accepts the change, and before
                // the listener is told.
                roomHelper.updateDisturbing(roomId, interupStatus);
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String code) {
                listener.onFailed(msg,code);
            }
        });
    }

    @Override
    public void setGroupDisturbing(final String roomId, final boolean isinterupt, final OnResponseListener listener) {
        // For roomId "g1" and isinterupt true, the URL ends in ?groupId=g1&isinterupt=true.
        String url = "http://gateway.example/im/api/v1/Groups/UpdateIsInterupt"+getGroupstr(roomId,isinterupt);
        doPut(url, getGroupJson(roomId,isinterupt), new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String code) {
                roomHelper.updateDisturbing(roomId, isinterupt);
                listener.onSuccess(json);
            }

            @Override
            public void onFailure(BaseBean json, String msg, String code) {
                listener.onFailed(msg,code);
            }
        });
    }

    /**
     * The room id is sent under the key beUserId and the flag under interupStatus, on top of the
     * base object from JsonUtils.getJson.
     */
    private JSONObject getJson(String roomId, boolean interupStatus){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        dataObject.put("beUserId", roomId);
        dataObject.put("interupStatus", interupStatus);
        return dataObject;
    }

    /**
     * The body holds only the base object from JsonUtils.getJson; the group id and flag travel in
     * the URL built by getGroupstr.
     */
    private JSONObject getGroupJson(String roomId, boolean isinterupt){
        JSONObject dataObject = JsonUtils.getJson(mContext);
        return dataObject;
    }

    // the group settings are sent as query parameters
    private String getGroupstr(String roomId, boolean isinterupt){
        return "?groupId="+roomId+"&isinterupt="+isinterupt;
    }

}
