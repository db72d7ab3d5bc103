/*
 * Sends the app's authenticated HTTP requests through one shared OkHttpClient, which getInstance
 * creates once with the platform default trust manager, 10-second timeouts and a Stetho network
 * interceptor. All request methods except doGetSync read token_type and access_token from
 * SharedPreferencesUtils and send them as the Authorization header. The type of each overload's
 * callback chooses the path. IHttpNewCall results arrive as raw text, either from delivery through
 * the Handler or from onCallBackNew. IHttpCall results are parsed into a BaseBean by onCallBack.
 * The upload methods may rewrite image files in place before sending them, and get saves a
 * download through onFileCallBack.
 */
package com.valteren.newchat.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.valteren.newchat.bean.BaseBean;
import com.valteren.newchat.bean.ErrorBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.ImageUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:OkHttp封装使用
 */
public class HttpClient {

    /**
     * Context from the first getInstance call, kept for the life of the singleton and used for
     * preference lookups, analytics and the callback objects.
     */
    private Context  mContext;
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * singleton, and delivery runs both of its outcomes on that thread.
     */
    private Handler mDelivery;
    /**
     * Used directly by delivery and also handed to OkHttpUtils, so both paths share its timeouts,
     * interceptor and TLS setup.
     */
    private OkHttpClient okHttpClient;
    /**
     * Returned by initClient and used only by cancelRequest.
     */
    private OkHttpUtils httpUtils;

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static HttpClient mInstance;

    private HttpClient(Context context) {
        mContext = context;
        mDelivery = new Handler();
        // Instance field initializers run before this constructor body, so trustManager and
        // CONTENT_TYPE already hold values here even though they are declared further down.
        okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000,TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new StethoInterceptor()) //Stetho
                .build();

        // Registers the client with OkHttpUtils so that requests built through its static builders
        // can run on it.
        httpUtils = OkHttpUtils.initClient(okHttpClient);

    }

    public static HttpClient getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two clients. Only the context of the very first
        // call is kept, and later arguments are ignored.
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null) {
                    mInstance = new HttpClient(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends params as a form body built from one field per map entry, then hands the request to
     * delivery, so the outcome arrives as raw text through the Handler.
     */
    public void doPost(String url, Map<String, String> params, final IHttpNewCall callback, final String tag) {
        FormBody.Builder body = new FormBody.Builder();
        for (String key : params.keySet()) {
            body.add(key, params.get(key));
        }

        // Joins token_type and access_token from preferences with a single space. The same pattern
        // is repeated in each authenticated method below, so any change to the header format must
        // be made in each of them.
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));

        Request request = new Request.Builder().url(url).addHeader("Authorization", access_token).post(body.build()).build();

        delivery(request, callback, tag);
    }

    /**
     * Java picks this overload or the next one by the static type of the callback. This one sends
     * params as a JSON body through delivery. params must not be null.
     */
    public void doPost(final String url, final JSONObject params, final IHttpNewCall callback, final String tag) {
        RequestBody requestBody = RequestBody.create(CONTENT_TYPE, params.toString());
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        Request request = new Request.Builder().addHeader("Authorization", access_token).url(url).post(requestBody).build();
        delivery(request, callback, tag);
    }

    /**
     * Goes through OkHttpUtils instead of delivery. onCallBack parses the reply into a BaseBean,
     * with decryption turned off.
     */
    public void doPost(final String url, JSONObject params, final IHttpCall callback, final String tag) {

        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.postString()
                .url(url)
                .mediaType(CONTENT_TYPE)
                .addHeader("Authorization", access_token)
                .content(!TextUtils.isEmpty(params.toString())?params.toString():"")
                .build()
                .execute(new onCallBack(mContext,callback,false,tag) {});
    }


    /**
     * Runs a request on the raw client and posts its outcome through mDelivery. It is shared by
     * the two doPost overloads that take IHttpNewCall.
     */
    public void delivery(Request request, final IHttpNewCall callback,  final String tag) {
        // enqueue returns at once, and OkHttp calls back on its own dispatcher threads, not on the
        // Handler thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("----onFailure----" + e.getMessage());
                        // The exception message is passed both as the raw body and as the error
                        // text. The analytics event below is recorded only after the callback
                        // returns.
                        callback.onFailure(e.getMessage(), e.getMessage(), tag);
                        // Records a "networkFailed" Umeng event whose single "request" entry is a
                        // JSON string holding the time, the user's itcode, the request body, the
                        // request tag and the error message.
                        JSONObject umengjsonObject = new JSONObject();
                        umengjsonObject.put("timespan",System.currentTimeMillis());
                        umengjsonObject.put("userid", Constants.getUserInfo("itcode",mContext));
                        umengjsonObject.put("requestBody",call.request().body()==null?"":call.request().body().toString());
                        umengjsonObject.put("tag",call.request().tag().toString());
                        umengjsonObject.put("errormsg",e.getMessage());
                        HashMap<String,String> map = new HashMap<>();
                        map.put("request",umengjsonObject.toString());
                        MobclickAgent.onEvent(mContext,"networkFailed",map);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read here, on OkHttp's thread, because string() does blocking IO and
                // can be read only once. The Runnable then uses the captured text.
                final String content = response.body().string();
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e(tag + "---" + response.code() + "-----Response---" + content);
                        // isSuccessful is true for any status from 200 to 299, and the raw text is
                        // passed on unparsed.
                        if (response.isSuccessful()) {
                            callback.onSuccess(content, tag);
                        } else {
                            if (!TextUtils.isEmpty(content) && JsonUtils.isJSONValid(content)) {
                                // The error text is chosen by plain substring checks on the body.
                                // For example, {"error":"invalid_grant","error_description":"Bad
                                // credentials"} contains neither "code" nor any missing
                                // "error_description", so getError_description returns "Bad
                                // credentials".
                                if (content.contains("code")) {
                                    callback.onFailure(content, JsonUtils.getBaseBean(content, BaseBean.class).getMsg(), tag);
                                } else if (!content.contains("error_description")) {
                                    callback.onFailure(content, JsonUtils.getBaseBean(content, ErrorBean.class).getError(), tag);
                                } else {
                                    callback.onFailure(content, JsonUtils.getBaseBean(content, ErrorBean.class).getError_description(), tag);
                                }
                            } else {
                                // Used when the body is empty or is not valid JSON, so the caller
                                // still gets the raw body together with a fixed server-error text.
                                callback.onFailure(content,"服务器错误", tag);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * FormBody.create is RequestBody's static create reached through the subclass, so the body is
     * JSON text, not a form. A null params sends an empty body. onCallBackNew returns the reply as
     * raw text.
     */
    public void doPut(String url, JSONObject params, final IHttpNewCall callback, final String tag) {
        RequestBody requestBody = FormBody.create(CONTENT_TYPE, params == null ? "" : params.toString());
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.put()
                .url(url)
                .addHeader("Authorization", access_token)
                .requestBody(requestBody)
                .build()
                .execute(new onCallBackNew(mContext,callback,tag) {});
    }


    /**
     * The media type of every JSON body built in this class.
     */
    private final MediaType CONTENT_TYPE = MediaType
            .parse("application/json; charset=utf-8");

    /**
     * The same request as the overload above, but its reply is parsed into a BaseBean by
     * onCallBack with decryption turned off.
     */
    public void doPut(String url, JSONObject params, final IHttpCall callback, final String tag) {

        RequestBody requestBody = FormBody.create(CONTENT_TYPE, params == null ? "" : params.toString());
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.put()
                .url(url)
                .addHeader("Authorization", access_token)
                .requestBody(requestBody)
                .build()
                .execute(new onCallBack(mContext, callback, false, tag) {});
    }

    /**
     * GetBuilder.params adds the map entries to the query string. In both doGet overloads the tag
     * comes before the callback, unlike in doPost.
     */
    public void doGet(final String url,Map<String, String> map,final String  tag, final IHttpNewCall callback) {
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.get().addHeader("Authorization", access_token).url(url).params(map).build().execute(new onCallBackNew(mContext, callback, tag) {});
    }
    public void doGet(final String url,Map<String, String> map,final String  tag, final IHttpCall callback) {
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));

        GetBuilder getBuilder = OkHttpUtils.get().addHeader("Authorization", access_token);
        // Also sets a form Content-Type header on this GET, which carries no body.
        getBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        getBuilder.url(url).params(map).build().execute(new onCallBack(mContext, callback, false, tag) {});

    }

    //同步请求
    public String doGetSync(String url,Map<String, String> map) {
        // Blocks the calling thread until the reply arrives, so Android refuses it on the main
        // thread. It sends no Authorization header and returns an empty string on IOException.
        try {
            Response response = OkHttpUtils.get().url(url).params(map).build().execute();
            // string() reads the whole body and closes it.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends a DELETE with a JSON body, and onCallBack parses the reply without decryption.
     */
    public void doDelete(String url,JSONObject params,final String tag, final IHttpCall callback) {
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        // When params is null or its text is empty, the DELETE carries an empty JSON-typed body.
        OkHttpUtils.delete().url(url).addHeader("Authorization", access_token).requestBody(FormBody.create(CONTENT_TYPE, params!=null&&!TextUtils.isEmpty(params.toString())?params.toString():"")).build().execute(new onCallBack(mContext,callback, false, tag) {});
    }

    /**
     * Posts the JSON text with no mediaType, unlike postString, so the library's default type
     * applies. jsonObject must not be null. The encryption flag makes onCallBack decrypt the
     * reply.
     */
    public void checkFileString(String url, JSONObject jsonObject,String tag,boolean encrypyion,IHttpCall callback) {
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.postString()
                .addHeader("Authorization", access_token)
                .url(url).content(jsonObject.toString()).build().execute(new onCallBack(mContext,callback,encrypyion,tag) {});
    }

    //发送字符串
    public void postString(String url, JSONObject jsonObject,String tag,boolean encrypyion,IHttpCall callback) {
        // The request is tagged with its url, so cancelRequest(url) cancels it. The tag parameter
        // only labels the callbacks and the log lines. A null jsonObject sends empty content.
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.postString()
                .url(url)
                .mediaType(CONTENT_TYPE)
                .addHeader("Authorization",access_token)
                .content(jsonObject!=null?jsonObject.toString():"")
                .tag(url)
                .build()
                .execute(new onCallBack(mContext,callback,encrypyion,tag) {});
    }
    //GET请求,参数拼接到url上
    public void getString(String str, Map<String,Object> map, String tag, boolean encrypyion, IHttpCall callback) {
        String url = str;
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        // With a null map the url is sent as given. Otherwise doGetJson appends the query itself,
        // which is why no params() call follows.
        if (map!=null){
            url = doGetJson(url, map);
        }
        LogUtils.e("-----url---"+ url);

        OkHttpUtils.get().addHeader("Authorization", access_token).url(url).build().execute(new onCallBack(mContext, callback, encrypyion, tag) {});

    }

    /**
     * Uploads a single file as a multipart field named "file". The reply is parsed by onCallBack,
     * decrypted when encrpye is true.
     */
    public void uploadFile(String url, File file, String tag, boolean encrpye, IHttpCall callback) {

        int exifOrientation = ImageUtils.getInstance().getExifOrientation(file.getAbsolutePath());
        // A non-zero EXIF orientation means the stored pixels are not upright. The file is
        // decoded, rotated and written back over the same path before the upload, so the caller's
        // file is changed in place.
        if ( exifOrientation != 0) {
            Bitmap bitmap = ImageUtils.getInstance().rotaingImageView(exifOrientation, BitmapFactory.decodeFile(file.getAbsolutePath()));
            FileUtils.saveBmpToPath(bitmap, file.getAbsolutePath());
        }
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", access_token)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new onCallBack(mContext,callback,encrpye, tag) {});
    }

    public void uploadFile(String url, List<String> filePath, String tag, boolean encrpye, IHttpCall callback) {
        // Builds one multipart POST for the whole list, with the Authorization header built inline
        // instead of in a local variable.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).addHeader("Content-Type", "multipart/form-data").addHeader("Authorization", String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", "")));

        for (int i = 0; i < filePath.size(); i++) {
            // Read before compression, which rewrites the file without its EXIF.
            int exifOrientation = ImageUtils.getInstance().getExifOrientation(filePath.get(i));
            // Compresses the matching images in place, writing over each original file.
            if (filePath.get(i).endsWith(".jpg") || filePath.get(i).endsWith("jpeg") || filePath.get(i).endsWith("png")) {

                Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
                ImageUtils.qualityCompress(bitmap, new File(filePath.get(i)));
            }
            // Rotation decodes the file again after compression, so the uploaded bytes are both
            // compressed and upright.
            if ( exifOrientation != 0) {
                Bitmap bitmap = ImageUtils.getInstance().rotaingImageView(exifOrientation, BitmapFactory.decodeFile(filePath.get(i)));
                FileUtils.saveBmpToPath(bitmap, filePath.get(i));
            }
            File file = new File(filePath.get(i));
            // Every file is added under the same field name "files", in list order.
            postFormBuilder.addFile("files", file.getName(), file);
        }
       // A single request carries all the files. An empty list still sends a form with no files.
       postFormBuilder.build().execute(new onCallBack(mContext,callback,encrpye, tag) {});
    }

    private String doGetJson(String url,Map<String, Object> map){
        String params = "";
        for (String key :map.keySet()){
            if (map.get(key)!=null) {
                if (params.equals("")) {
                    params = key + "=" + map.get(key);
                } else {
                    params = params +"&"+ key + "=" + map.get(key);
                }
            }
        }
        if (!TextUtils.isEmpty(params))
            url = url + "?"+params;
        return url;
    }

    public void cancelRequest(String tag) {
        // Cancels the calls whose request tag equals the argument. Only postString and get set a
        // tag, in both cases the url.
        httpUtils.cancelTag(tag);
    }

    /**
     * 使用系统默认的证书校验
     */
    final X509TrustManager trustManager = defaultTrustManager();

    /**
     * Returns the first X509TrustManager from the platform's default factory, which the
     * constructor pairs with SSLSocketFactoryCompat.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Both failures surface as IllegalStateException while the fields are being
            // initialized, so HttpClient construction fails.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    //GET请求,下载文件
    public void get(String url,String destFileDir,String destFileName, IHttpCall callBack) {
        // Downloads url into destFileDir/destFileName through onFileCallBack. The request is
        // tagged with its url so that cancelRequest can stop it.
        LogUtils.e("--------"+destFileDir+"---"+destFileName);
        String access_token = String.format("%s %s",
                SharedPreferencesUtils.getInstance(mContext).get("token_type", ""),
                SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
        OkHttpUtils.get()
                .addHeader("Authorization",access_token)
                .url(url)
                .tag(url)
                .build().execute(new onFileCallBack(destFileDir,destFileName,callBack));
    }
}
