/*
 * Sends user-relation and group-admin requests by POST to a fixed set of endpoints: reading a
 * user's detail, adding or removing a blacklist entry, adding or deleting a friend, and adding or
 * removing group admins. Each request body is the context-based JSON from JsonUtils.getJson, plus
 * the caller's user id and either a friend id, or a group id with a list of users. Only
 * getPeopleDetail parses its reply. It saves a non-null PeopleDetailOldBean through
 * PeopleDetailHelper before the listener hears of it. The other calls pass the raw BaseBean
 * through.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.PeopleDetailOldBean;
import com.valteren.newchat.dbhelper.PeopleDetailHelper;
import com.valteren.newchat.model.IPeopleDetailOldModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;
import com.valteren.newchat.okhttp.IHttpCall;
import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

public class PeopleDetailOldModelImpl extends BaseHttpRequest implements
		IPeopleDetailOldModel {

	private PeopleDetailHelper peopleDetailHelper;

	public PeopleDetailOldModelImpl(Context context) {
		super(context);
		// The helper is fetched once here from mContext and used only by getPeopleDetail.
		peopleDetailHelper = PeopleDetailHelper.getInstance(mContext);
	}

	@Override
	public void getPeopleDetail(String userId, String friendId,
			final OnResponseListener responseListener) {

		post("http://legacy.example:9002/nativeapi/user_user", getJson(userId, friendId),
				new IHttpCall() {
					@Override
					public void onSuccess(BaseBean json, String tag) {
						// Data is read through get_data. A null parse result skips the save but is
						// still passed to the listener. This is the only method here that accepts
						// a null listener, on both its success and failure paths.
						PeopleDetailOldBean peopleDetailBean = JsonUtils
								.getBaseBean(json.get_data().toString(),
										PeopleDetailOldBean.class);
						if (peopleDetailBean != null) {
							peopleDetailHelper.save(peopleDetailBean);
						}
						if(responseListener != null) {
							responseListener.onSuccess(peopleDetailBean);
						}
					}

					@Override
					public void onFailure(BaseBean json, String msg, String tag) {
						if(responseListener != null) {
							responseListener.onFailed(msg, tag);
						}
					}
				});
	}

	@Override
	public void addBlackList(String userId, String friendId,
			final OnResponseListener responseListener) {
		// The blacklist, friend and admin calls use their listener without a null check, so
		// callers must supply one. Adding and removing a blacklist entry send the same body and
		// differ only by endpoint.
		post("http://legacy.example:9002/nativeapi/user_set_blacklist",
				getJson(userId, friendId), new IHttpCall() {
					@Override
					public void onSuccess(BaseBean json, String tag) {
						responseListener.onSuccess(json);
					}

					@Override
					public void onFailure(BaseBean json, String msg, String tag) {
						responseListener.onFailed(msg, tag);
					}
				});
	}

	@Override
	public void removeBlackList(String userId, String friendId,
			final OnResponseListener responseListener) {
		post("http://legacy.example:9002/nativeapi/user_unset_blacklist",
				getJson(userId, friendId), new IHttpCall() {
					@Override
					public void onSuccess(BaseBean json, String tag) {
						responseListener.onSuccess(json);
					}

					@Override
					public void onFailure(BaseBean json, String msg, String tag) {
						responseListener.onFailed(msg, tag);
					}
				});
	}

	@Override
	public void addFriend(String userId, String friendId,
			final OnResponseListener responseListener) {
		// Adding and deleting a friend also share the userId plus friendId body; the reply is
		// passed on unparsed.
		post("http://legacy.example:9002/nativeapi/user_friend_add", getJson(userId, friendId),
				new IHttpCall() {
					@Override
					public void onSuccess(BaseBean json, String tag) {
						responseListener.onSuccess(json);
					}

					@Override
					public void onFailure(BaseBean json, String msg, String tag) {
						responseListener.onFailed(msg, tag);
					}
				});
	}

	@Override
	public void delFriend(String userId, String friendId,
			final OnResponseListener responseListener) {
		post("http://legacy.example:9002/nativeapi/user_friend_del", getJson(userId, friendId),
				new IHttpCall() {
					@Override
					public void onSuccess(BaseBean json, String tag) {
						responseListener.onSuccess(json);
					}

					@Override
					public void onFailure(BaseBean json, String msg, String tag) {
						responseListener.onFailed(msg, tag);
					}
				});
	}

	@Override
	public void addAdmin(String userId, String groupId, List<Object> friendId,
			final OnResponseListener listener) {
		// friendId is a list of ids sent as the users array. Adding and removing admins differ
		// only by endpoint.
		post("http://legacy.example:9002/nativeapi/group_add_admin",
				getAdminJson(userId, groupId, friendId), new IHttpCall() {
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
	public void deleteAdmin(String userId, String groupId,
			List<Object> friendId, final OnResponseListener listener) {
		post("http://legacy.example:9002/nativeapi/group_del_admin",
				getAdminJson(userId, groupId, friendId), new IHttpCall() {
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

	// ========================private=================================

	private JSONObject getJson(String userId, String friendId) {
		// Shared body for the detail, blacklist and friend calls: base fields plus userId and
		// friendId.
		JSONObject json = JsonUtils.getJson(mContext);
		json.put("userId", userId);
		json.put("friendId", friendId);
		return json;
	}

	private JSONObject getAdminJson(String userId, String groupId,
			List<Object> friendIds) {
		JSONObject json = JsonUtils.getJson(mContext);
		json.put("userId", userId);
		json.put("groupId", groupId);
		// The id list is converted by JsonUtils.getJsonArray, so users goes out as a JSON array,
		// for example two ids give an array of two entries.
		json.put("users", JsonUtils.getJsonArray(friendIds));
		return json;
	}

}
