/*
 * Loads and changes data tied to one user: their list of moments, a friend-detail record, follow
 * state and profile cover. Requests go through the inherited doGet, post and doPut helpers. Each
 * result reaches the listener either as a parsed bean or as the raw BaseBean. getFriendDetail also
 * caches the returned user through PeopleInfoHelper before notifying the listener.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.bean.PeopleDetailBean;
import com.valteren.newchat.bean.PeopleInfoBean;
import com.valteren.newchat.dbhelper.PeopleInfoHelper;
import com.valteren.newchat.model.IPeopleDetailModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleDetailModelImpl extends BaseHttpRequest implements
		IPeopleDetailModel {

	public PeopleDetailModelImpl(Context context) {
		super(context);
	}
	
	@Override
	public void getMomentListId(String publishUserId,String spantime,int pageSize,
			final OnResponseListener listener) {
		// The list is taken from the list key inside data and mapped to HomePageBean items. Unlike
		// the news model, nothing here is saved locally.
		doGet("http://hub.example/edudotapi/api/v1/Moments/MomentListByUserId",getParams(publishUserId,spantime,pageSize),new IHttpCall() {
			@Override
			public void onSuccess(BaseBean json, String tag) {
				List<HomePageBean> mItems=JsonUtils.getArrayBean(JsonUtils.getString(json.getData().toString(),"list"), HomePageBean.class);
				listener.onSuccess(mItems);
			}

			@Override
			public void onFailure(BaseBean json, String msg, String tag) {
				listener.onFailed(msg, tag);
			}
		});
	}

	@Override
	public void getFriendDetail(String userId, String friendId, boolean no_fc,
			final OnResponseListener listener) {
		post("http://legacy.example:9002/nativeapi/user_detail",getJson(userId, friendId, no_fc), new IHttpCall() {
			@Override
			public void onSuccess(BaseBean json, String tag) {
				// This endpoint's payload is read through get_data rather than getData. The user
				// part is saved locally before the listener sees the bean, so the cache is written
				// even if the listener then fails.
				PeopleDetailBean peopleDetailBean=JsonUtils.getBaseBean(json.get_data().toString(), PeopleDetailBean.class);
				savePeopleBean(peopleDetailBean.getUser());
				listener.onSuccess(peopleDetailBean);
			}

			@Override
			public void onFailure(BaseBean json, String msg, String tag) {
				listener.onFailed(msg, tag);
			}
		});
	}

	@Override
	public void attention(String userId,boolean isFollow,final OnResponseListener listener) {
		// The target user id goes into the path through String.format and the body carries only
		// isFollow, so this one call handles both following and unfollowing.
		doPut(String.format("http://hub.example/edudotapi/api/v1/Follows/%s",userId),getJson(isFollow),new IHttpCall() {
			@Override
			public void onSuccess(BaseBean json, String tag) {
				listener.onSuccess(json);
			}

			@Override
			public void onFailure(BaseBean json, String msg, String tag) {
				listener.onFailed(msg, tag);
			}
		});
	}

	@Override
	public void setBackgroundWall(String userId, ImageContentBean bean, final OnResponseListener listener) {
		// The account id is in the path and the body holds only the new cover address; the
		// listener gets the raw BaseBean.
		doPut(String.format("http://hub.example/usercenterapi/api/v1/Accounts/%s/Cover",userId),getJson(userId,bean),new IHttpCall() {
			@Override
			public void onSuccess(BaseBean json, String tag) {
				listener.onSuccess(json);
			}

			@Override
			public void onFailure(BaseBean json, String msg, String tag) {
				listener.onFailed(msg, tag);
			}
		});
	}

	private void savePeopleBean(PeopleInfoBean peopleInfoBean){
		// Stores the user part of a friend-detail reply through the shared PeopleInfoHelper
		// instance.
		PeopleInfoHelper.getInstance(mContext).save(peopleInfoBean);
	}

	private Map<String, String> getParams(String publishUserId,String spantime,
										  int pageSize) {
		Map<String, String> params = new HashMap<>();
		params.put("publishUserId", publishUserId);
		params.put("timespan", spantime);
		// pageSize is sent as text, for example 20 becomes "20".
		params.put("pageSize", pageSize+"");
		return params;
	}

	private JSONObject getJson(boolean isFollow){
		JSONObject json = JsonUtils.getJson(mContext);
		// isFollow is sent as a JSON boolean on top of the base fields from JsonUtils.getJson.
		json.put("isFollow",isFollow);
		return json;
	}

	 /**
     * 好友详情
     */
	private JSONObject getJson(String userId,String friendId,boolean no_fc){
		JSONObject json = JsonUtils.getJson(mContext);
		json.put("userId",userId);
		json.put("friendId",friendId);
		// no_fc is sent as a JSON boolean under the same key name.
		json.put("no_fc",no_fc);
		return json;
	}

	/**
	 * 设置背景墙
     */
	private JSONObject getJson(String userId, ImageContentBean bean){
		JSONObject json = JsonUtils.getJson(mContext);
		// Only the bean's fdfs_url goes into the body. userId is placed in the path by
		// setBackgroundWall and is not added here.
		json.put("cover", bean.getFdfs_url());
		return json;
	}

}
