/*
 * Fetches user profiles from the user-center endpoint, stores them in the local UserInfoHelper
 * store, and can show the first result in an avatar ImageView and a name TextView. Both
 * getUserInfo overloads send a GET through BaseHttpRequest.doGet and parse the response data into
 * a list of UserInfoBean. They save that list before passing it to the caller's listener, and they
 * pass failures on unchanged. setUserInfo is built on the single-id getUserInfo, so every display
 * update also refreshes the local store.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.model.IUserInfoModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.tool.LoadImage;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.LogUtils;

import java.util.List;

public class UserInfoModelImpl extends BaseHttpRequest implements IUserInfoModel {

    /**
     * Obtained once in the constructor; every successful fetch writes its parsed list here before
     * the listener sees it.
     */
    private UserInfoHelper userInfoHelper;

    public UserInfoModelImpl(Context context) {
        super(context);
        // Reads mContext, which the super constructor has already assigned, so this line must stay
        // after super(context).
        userInfoHelper= UserInfoHelper.getInstance(mContext);
    }

    @Override
    public void getUserInfo(List<String> userId, final OnResponseListener listener) {
        // getUrl builds the whole query string, so params is null; for ids ["a","b"] the request
        // goes to ...UserInfos?userId=a&userId=b.
        doGet(getUrl(userId), null, new IHttpCall() {
            @Override
            public void onSuccess(BaseBean json, String tag) {
                List<UserInfoBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), UserInfoBean.class);
                // Saving comes before the listener call, so a listener that reads the store
                // already finds the new rows.
                userInfoHelper.save(mItems);
                listener.onSuccess(mItems);
            }
            @Override
            public void onFailure(BaseBean json, String msg, String tag) {
                listener.onFailed(msg, tag);
            }
        });

    }

    @Override
    public void getUserInfo(String userId, final OnResponseListener listener) {

        LogUtils.e("userId"+userId);
        // The single id is inserted as given, so "42" produces ...UserInfos?userId=42; the
        // response is parsed as a list even though only one id was asked for.
        doGet(String.format("http://service-one.example/usercenterapi/api/v1/Accounts/UserInfos?%s",
                "userId="+userId),
                null, new IHttpCall() {
                    @Override
                    public void onSuccess(BaseBean json, String tag) {
                        List<UserInfoBean> mItems = JsonUtils.getArrayBean(json.getData().toString(), UserInfoBean.class);
                        userInfoHelper.save(mItems);
                        listener.onSuccess(mItems);
                    }

                    @Override
                    public void onFailure(BaseBean json, String msg, String tag) {
                        listener.onFailed(msg, tag);
                    }
                });
    }

    @Override
    public void setUserInfo(String userId, ImageView iv_head, TextView tv_name) {
        // Delegates with a null listener, which the four-argument form checks before each listener
        // call.
        setUserInfo( userId,  iv_head,  tv_name,null);
    }

    @Override
    public void setUserInfo(String userId, final ImageView iv_head, final TextView tv_name, final OnResponseListener listener) {
        getUserInfo(userId, new OnResponseListener<List<UserInfoBean>>() {
            @Override
            public void onSuccess(List<UserInfoBean> bean) {
                // Only the first bean is used; an empty list updates neither view and calls no
                // listener method.
                if(bean.size()>0){
                    if(iv_head!=null){
                        // Loads the small picture as a circular image, with Constants.USER_DEFAULT
                        // passed to LoadImage as the fallback.
                        LoadImage.displayCircle(mContext,bean.get(0).getPictureMin(), Constants.USER_DEFAULT,iv_head);
                   }
                    if(tv_name!=null){
                        tv_name.setText(bean.get(0).getName());
                   }
                    if(listener!=null){
                        // This listener receives the single first UserInfoBean, not the list that
                        // getUserInfo delivers.
                        listener.onSuccess(bean.get(0));
                   }
                }
           }

            @Override
            public void onFailed(String msg, String tag) {
                // A null listener makes failures silent here, which is the case for the
                // three-argument setUserInfo.
                if(listener!=null){
                    listener.onFailed(msg,tag);
               }
           }
        });
    }


    /**
     * Each id is appended as userId=<id>, with "&" before every entry after the first; an empty
     * list yields a URL that ends in "?" with no parameters.
     */
    public String getUrl(List<String> userId){
        StringBuilder stringBuilder=new StringBuilder();
        for (int i=0;i<userId.size();i++){
            if(i>0){
                stringBuilder.append("&");
           }
            stringBuilder.append("userId=");
            stringBuilder.append(userId.get(i));
       }
        return String.format("http://service-one.example/usercenterapi/api/v1/Accounts/UserInfos?%s",
                stringBuilder);
    }

}
