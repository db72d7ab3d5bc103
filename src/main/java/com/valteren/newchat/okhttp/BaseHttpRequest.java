/*
 * Base class for the model classes: it holds the Context and wraps HttpClient with one method for
 * each style of request. Each network wrapper first calls NetUtils.isNetworkAvailable. When
 * offline it calls the callback's onFailure with a null bean and the URL as tag and never reaches
 * HttpClient, so callers handle offline and server failures on the same path. Tags differ by
 * wrapper: post, postUnencrypted, get, checkFile and uploadFiles use the full URL, upLoadFile uses
 * the file name, and the do* methods use the URL from its last "/". The class also builds the
 * shared JSON bodies and paging maps that subclasses use.
 */
package com.valteren.newchat.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.NetUtils;
import com.valteren.newchat.utils.PrepostUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHttpRequest {

    /**
     * Set once in the constructor. Every wrapper reads it for the network check and the HttpClient
     * singleton, and subclasses read it for their JSON bases.
     */
    protected Context mContext;

    public BaseHttpRequest(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * POST异步请求
     */
    protected void post(String url, JSONObject json, IHttpCall callback) {
        if (NetUtils.isNetworkAvailable(mContext)) {

            // Logs the URL from its last "/", such as "/user_search", followed by the unwrapped
            // JSON; json must be non-null here because toString is called on it.
            LogUtils.e(url.substring(url.lastIndexOf("/")) + "------------" + (TextUtils.isEmpty(json.toString()) ? "": json.toString()));

            // The body sent is getJsonObject(json), not json itself, and the full URL is the tag.
            HttpClient.getInstance(mContext).postString(url, getJsonObject(json), url,true, callback);

        } else {
            // The bean argument is null whenever the network is unavailable, so onFailure handlers
            // must not dereference it.
            callback.onFailure(null,  "网络异常", url);
        }

    }

    /**
     * POST异步请求
     */
    protected void postUnencrypted(String url, JSONObject json, IHttpCall callback) {
        if (NetUtils.isNetworkAvailable(mContext)) {

            LogUtils.e(url.substring(url.lastIndexOf("/")) + "------------" + (TextUtils.isEmpty(json.toString()) ? "": json.toString()));

            // Same as post, except that json is sent without the getJsonObject wrapping.
            HttpClient.getInstance(mContext).postString(url, json, url,true, callback);

        } else {
            callback.onFailure(null,  "请检查网络", url);
        }

    }
    /**
     * get异步请求
     */
    protected void get(String url, Map<String, Object> map, IHttpCall callback) {
        if (NetUtils.isNetworkAvailable(mContext)) {

            LogUtils.e("------" +url.substring(url.lastIndexOf("/")));

            // The query map here takes Object values, unlike the String-valued map of doGet.
            HttpClient.getInstance(mContext).getString(url, map, url,false, callback);

        } else {
            callback.onFailure(null,  "请检查网络", url);
        }
    }
    /**
     * POST异步请求(检查文件)
     */
    protected void checkFile(String url, JSONObject json, IHttpCall callback) {
        if (NetUtils.isNetworkAvailable(mContext)) {

            LogUtils.e(url.substring(url.lastIndexOf("/")) + "------------" + json.toString());

            HttpClient.getInstance(mContext).checkFileString(url, json, url,false, callback);

        } else {
            callback.onFailure(null,  "请检查网络", url);
        }
    }
    /**
     * 上传文件
     */
    protected void upLoadFile(String url, File file, IHttpCall callback) {
        // getAbsolutePath runs before the network check, so a null file throws even when offline.
        LogUtils.e("-----file------" + file.getAbsolutePath());

        if (NetUtils.isNetworkAvailable(mContext)) {

            // The file name, not the URL, is the tag for this upload.
            HttpClient.getInstance(mContext).uploadFile(url,file,file.getName(),false,callback);

            } else {
                callback.onFailure(null,  "请检查网络", url);
            }

    }
    /**
     * 上传文件
     */
    protected void uploadFiles(String url, List<String> filesPath, IHttpCall callback) {
        if (NetUtils.isNetworkAvailable(mContext)) {
                LogUtils.e("---url----" + url.substring(url.lastIndexOf("/")));
                HttpClient.getInstance(mContext).uploadFile(url, filesPath, url,false,callback);
            } else {
                callback.onFailure(null,  "请检查网络", url);
            }
        }
    /**
     * 下载文件
     */
    protected void download(String url, String destFileDir,String destFileName, IHttpCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {

            // Downloads pass no tag, so they cannot be cancelled through cancelRequest with a tag
            // from this class.
            HttpClient.getInstance(mContext).get(url,destFileDir,destFileName, callBack);

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }


    /**
     * 取消请求
     */
    protected void cancelRequest(String tag) {
        // The tag must match the one the request was started with: the full URL for post and get,
        // the file name for upLoadFile, and the "/segment" suffix for the do* methods.
        HttpClient.getInstance(mContext).cancelRequest(tag);
    }


    /**
     * Produces {"value": PrepostUtil.prePost(json.toString())}; null input gives null, and if
     * prePost throws, the trace is printed and an empty object is returned.
     */
    private JSONObject getJsonObject(JSONObject json) {
        if(json == null){
            return null;
        }

        JSONObject node = new JSONObject();
        try {
            node.put("value", PrepostUtil.prePost(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();

        }
        return node;

    }

    /**
     * Base body from JsonUtils.getJson with userId added; subclasses overload this name to add
     * more fields.
     */
    protected JSONObject getJson(String userId){
        JSONObject json= JsonUtils.getJson(mContext);
        json.put("userId",userId);
        return json;
    }


    protected void doPost(String url, Map<String, String> json, IHttpNewCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + json.toString());
            // The tag is the URL from its last "/", so ".../ComplainByType" gives
            // "/ComplainByType"; the offline failure below still uses the full URL.
            HttpClient.getInstance(mContext).doPost(url, json, callBack,url.substring(url.lastIndexOf("/")));

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }



    /**
     * The JSONObject overloads differ only in callback type, IHttpNewCall or IHttpCall, which
     * decides which HttpClient.doPost overload runs.
     */
    protected void doPost(String url, JSONObject json, IHttpNewCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + (TextUtils.isEmpty(json.toString()) ? "": json.toString()));
            HttpClient.getInstance(mContext).doPost(url, json, callBack,url.substring(url.lastIndexOf("/")));

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }

    protected void doPost(String url, JSONObject json, IHttpCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + (TextUtils.isEmpty(json.toString()) ? "": json.toString()));
            HttpClient.getInstance(mContext).doPost(url, json, callBack,url.substring(url.lastIndexOf("/")));

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }

    protected void doPut(String url, JSONObject json, IHttpNewCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + (TextUtils.isEmpty(json.toString()) ? "": json.toString()));
            HttpClient.getInstance(mContext).doPut(url, json, callBack,url.substring(url.lastIndexOf("/")));

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }

    protected void doPut(String url, JSONObject json, IHttpCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            // This overload also accepts a null json and a null callback; when offline with a null
            // callback it does nothing.
            LogUtils.e(url+ "----" + (json==null || TextUtils.isEmpty(json.toString()) ? "": json.toString()));
            HttpClient.getInstance(mContext).doPut(url, json, callBack,url.substring(url.lastIndexOf("/")));

        } else if (callBack != null) {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }

    protected void doGet(String url, Map<String, String> params, IHttpNewCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + (params==null ? "":params.toString()));
            // params may be null; the log and HttpClient both receive it unchanged.
            HttpClient.getInstance(mContext).doGet(url, params,url.substring(url.lastIndexOf("/")), callBack);

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }

    protected void doGet(String url, Map<String, String> params, IHttpCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + (params==null ? "":params.toString()));
            HttpClient.getInstance(mContext).doGet(url, params,url.substring(url.lastIndexOf("/")), callBack);

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }

    protected void doDelete(String url, JSONObject json, IHttpCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + (json==null || TextUtils.isEmpty(json.toString()) ? "":json.toString()));
            HttpClient.getInstance(mContext).doDelete(url, json,url.substring(url.lastIndexOf("/")), callBack);

        } else {
            callBack.onFailure(null,  "请检查网络", url);
        }
    }

    /**
     * Blocking variant that returns the response body as a String. callBack is ignored, and "" is
     * returned when offline, so an empty result can also mean no network.
     */
    protected String doGetSync(String url, Map<String, String> params, IHttpNewCall callBack) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            LogUtils.e(url+ "----" + (params!=null ? params.toString():""));
            return HttpClient.getInstance(mContext).doGetSync(url, params);

        } else {
            return "";
        }
    }

    /**
     * Paging values become strings, so 1 and 20 give {page=1, pageSize=20}.
     */
    protected Map<String, String> getParams(int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return params;
    }

    /**
     * Paging by lastId instead of page number; lastid is stored as given, even when null.
     */
    protected Map<String, String> getPinglunParams(String lastid, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("lastId", lastid);
        params.put("pageSize", pageSize + "");
        return params;
    }

}
