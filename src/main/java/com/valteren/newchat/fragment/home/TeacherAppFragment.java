/*
 * Hosts a workspace page in an embedded X5 WebView inside a home-tab fragment and exposes a
 * JavaScript bridge named "android" to that page. Startup runs in two stages: initData starts
 * location through the presenter and registers a session broadcast receiver, then initSubViews
 * configures the WebView and hands control to the presenter. The page drives native behaviour
 * through the @JavascriptInterface methods: it reads user data, opens chat, profile, scan and
 * picture screens, and builds the top bar. Native code answers back by loading "javascript:" URLs
 * into the same WebView. The top bar's appearance is shared state, set by setNavBarButtons and
 * reread on every scroll.
 */
package com.valteren.newchat.fragment.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.CreateTeamActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.PictureBrowseActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.application.MyApplication;
import com.valteren.newchat.base.BaseFragment;
import com.valteren.newchat.bean.AppBarBean;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.bean.WebTopBarBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.presenter.WebViewPresenter;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.NetUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.ViewUtils;
import com.valteren.newchat.view.IWebViewView;
import com.valteren.newchat.widget.ActionSheet;
import com.valteren.newchat.widget.CustomItemPicker;
import com.valteren.newchat.widget.TopBarAppView;
import com.valteren.newchat.widget.ViewEmpty;
import com.valteren.newchat.widget.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherAppFragment extends BaseFragment<IWebViewView, WebViewPresenter> implements IWebViewView {

    private TopBarAppView topbar;
    private View empty;
    private X5WebView wb;
    private ProgressBar pb;
    private LinearLayout l_layout;
    private IntentFilter intentFilter;
    private UpdateToken updateToken;
    /**
     * Holds the last scroll offset, capped at 255, and feeds it to the top bar as background
     * alpha.
     */
    private int mAlpha = 0;
    /**
     * Holds the last layout sent by setNavBarButtons; while it is null the scroll callback leaves
     * the bar alone.
     */
    private WebTopBarBean webTopBarBean;
    private boolean isFullScreen = true;

    private Intent mService;
    /**
     * Holds a pending callback from the single-file openFileChooser variants until
     * onActivityResult delivers the chosen Uri or null.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Holds the pending callback from onShowFileChooser, which takes an array of Uris, until
     * onActivityResult settles it.
     */
    private ValueCallback<Uri[]> uploadFiles;

    public TeacherAppFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds a fragment with the tab position in its arguments under "position".
     */
    public static TeacherAppFragment instantiation(int position) {
        TeacherAppFragment fragment = new TeacherAppFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected WebViewPresenter initPresenter() {
        return new WebViewPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initData() {
        // Location starts here, and onDestroy stops it with destroyLocation.
        mPresenter.initLocation();
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.USER_SESSION_UPDATE");
        updateToken = new UpdateToken();
        // The receiver is registered on the host activity, not on the fragment, so onDestroy must
        // unregister it from the same activity.
        getActivity().registerReceiver(updateToken, intentFilter);
    }

    @Override
    public void initSubViews() {
        topbar = mView.findViewById(R.id.topbar);
        l_layout = mView.findViewById(R.id.l_layout);
        empty = mView.findViewById(R.id.empty);
        wb = mView.findViewById(R.id.wb);
        pb = mView.findViewById(R.id.pb);

        // Turns on remote WebView debugging only when the app was built with the debuggable flag.
        X5WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //设置支持javascript
        wb.addJavascriptInterface(this, "android");
        wb.setDownloadListener(new MyWebViewDownLoadListener());
        wb.requestFocus();
        // WebView settings
        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Clearing the cache on each setup makes the page fetch fresh resources instead of serving
        // stale copies.
        wb.clearCache(true);

//初始化webview
        webSettings.setJavaScriptEnabled(true);//支持js脚本执行。web应用程序通常使用它实现功能。所以webview支持JavaScript功能。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 Geolocation 功能
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        /*====================== 启用数据库 =============================*/
        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        /*===========================混合内容兼容模式========================*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some plain-HTTP content instead of
            // blocking all of it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        /* 设置UA */
        String ua = webSettings.getUserAgentString();
        // Adds a suffix to the default user agent so the server and page scripts can tell they are
        // running inside this app.
        webSettings.setUserAgentString(ua + "; " + "Edudot");
        // The bar and its container stay hidden until the page calls setNavBarButtons with at
        // least one section.
        topbar.setVisibility(View.GONE);
        l_layout.setVisibility(View.GONE);
        mPresenter.initData();
    }

    @Override
    public void initListeners() {
        wb.setOnScrollChangedCallback(new X5WebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int old_l, int old_t) {
                // Style 0 keeps a fixed opaque bar, so scrolling changes nothing; styles 1 and 2
                // fade with scrolling.
                if (webTopBarBean == null || webTopBarBean.getPagestyle() == 0)
                    return;
                // Uses the vertical offset directly as alpha. For example, t=120 gives a
                // translucent bar with white icons, and t=400 is capped to 255, which gives an
                // opaque bar with the dark finish icon.
                mAlpha = t;
                if (mAlpha >= 255) {
                    mAlpha = 255;
                    topbar.setFinishImg(R.mipmap.icon_finish);
                    mPresenter.setTopBarStatus(true, webTopBarBean);
                    if (webTopBarBean.getCenter() != null)
                        topbar.setTitleTxtColor(webTopBarBean.getCenter().getChangecolor());
                } else {
                    topbar.setBackImg(R.mipmap.icon_white_return);
                    topbar.setFinishImg(R.mipmap.icon_white_finish);
                    mPresenter.setTopBarStatus(false, webTopBarBean);
                    if (webTopBarBean.getCenter() != null)
                        topbar.setTitleTxtColor(webTopBarBean.getCenter().getTitlecolor());
                }
                topbar.setBackgroundColorAlpha(mAlpha);
                // Style 2 overrides the alpha computed above, so that bar stays fully transparent
                // at any scroll position.
                if (webTopBarBean != null && webTopBarBean.getPagestyle() == 2)
                    topbar.setBackgroundColorAlpha(0);
            }
        });

        wb.setWebViewClient(new WebViewClient() {
            // 重写WebViewClient中的一个方法，使本站页面在当前页加载而不跳转到浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone links open the dialer rather than loading in the WebView.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                // A link to another site opens outside, so only the workspace's pages reach the bridge.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Returning false lets the WebView load a same-host URL in place.
                return false;
            }

        });

        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100; every other value shows it with the current
                // progress.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setProgress(newProgress);
                    pb.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            }

            // These openFileChooser overloads serve older engine callbacks that take a single Uri;
            // each one stores the callback and opens the same image picker.
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsgs) {
                Log.i("test", "openFileChooser 2");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                uploadFiles = filePathCallback;
                MyApplication.isCamera = true;
                openFileChooseProcess();
                return true;
            }
        });

        // Video options are passed to the X5 extension under its own keys, and only when the
        // extension is present.
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", true);//true表示标准全屏，false表示X5全屏
        data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗
        data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放

        if (wb.getX5WebViewExtension() != null) {
            wb.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        wb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setWebImageLongClickListener();
                // Returning false lets the WebView's own long-press handling continue after the
                // image check.
                return false;
            }
        });
    }

    /**
     * Request code 0 is the value onActivityResult matches to route the picked file back to the
     * page; the picker accepts only images.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Browser"), 0);
    }

    private void setWebImageLongClickListener() {
        // The hit test reports what sat under the last touch, so this has to run during the long
        // press it belongs to.
        WebView.HitTestResult result = wb.getHitTestResult();
        if (null == result)
            return;

        int type = result.getType();
        // Both plain images and linked images put the image URL in getExtra, so both offer the
        // save menu.
        if (type == WebView.HitTestResult.IMAGE_TYPE ||            // 处理长按图片的菜单项
                type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {            // 带有链接的图片
            // 获取图片的路径
            final String url = result.getExtra();
            showDialog(url);
        }
    }

    private void showDialog(final String url) {
        new ActionSheet(mContext)
                .addMenuItem("保存到相册", ActionSheet.SheetItemColor.Black)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        if ("保存到相册".equals(item)) {
                            // Names the file after the current millisecond time plus ".jpg", so
                            // saves made in different milliseconds get different names.
                            String fileName = System.currentTimeMillis() + ".jpg";
                            mPresenter.saveQRCodeImage(url, fileName);
                        }
                    }
                })
                .show();
    }

    @Override
    public String getUrl() {
        // The host of this URL decides which links shouldOverrideUrlLoading keeps inside the
        // WebView.
        return "http://app.example/";
    }

    @Override
    public String getTopBarTitle() {
        return "";
    }

    @Override
    public void setNoWifiLayoutVisible(boolean visible) {
        // Shows the empty view and the WebView as opposites: one is visible whenever the other is
        // hidden.
        empty.setVisibility(ViewUtils.getVisible(visible));
        ViewEmpty.setEmpty(empty, R.mipmap.icon_empty_wifi, R.string.text_empty_network, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry tap reloads the start page only when the network is back; otherwise
                // the empty view stays.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    load(getUrl());
                    setNoWifiLayoutVisible(false);
                } else
                    setNoWifiLayoutVisible(true);
            }
        });

        wb.setVisibility(ViewUtils.getVisible(true != visible));
    }


    @Override
    public void load(String url) {
        wb.loadUrl(url);
    }

    @Override
    public void reload(String url) {
        wb.loadUrl(url);
    }

    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        jumpActivity(PeopleDetailActivity.class, bundle);
    }

    @Override
    public void jumpSystemSetting() {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // GPS_REQUEST_CODE (10) tags the return from the system location settings screen.
        startActivityForResult(intent, GPS_REQUEST_CODE);
    }

    @Override
    public void setTopBarTitle(String title) {
        topbar.setTitle(title);
    }

    @Override
    public void finishActivity() {
    }

    /**
     * Returns a JSON object that maps each requested key to a native value. Several page keys read
     * a differently named stored entry, such as "userId" reading "itcode" and "userName" reading
     * "firstname". For example, ["userId","foo"] gives the stored itcode under "userId" and ""
     * under "foo". A null or empty array gives "{}", and a repeated key overwrites its own entry.
     */
    @JavascriptInterface
    public String getStringParam(String[] key) {
        JSONObject jsonObject = new JSONObject();
        if (key != null && key.length > 0) {
            for (int i = 0; i < key.length; i++) {
                String result;
                switch (key[i]) {
                    case "studentnum":
                        result = Constants.getUserInfo("studentnum", mContext);
                        break;
                    case "schoolCode":
                        result = Constants.getUserInfo("schoolCode", mContext);
                        break;
                    case "userId":
                        result = Constants.getUserInfo("itcode", mContext);
                        break;
                    case "session_id":
                        result = Constants.getUserInfo("session_id", mContext);
                        break;
                    case "token":
                        result = Constants.getUserInfo("token", mContext);
                        break;
                    case "userName":
                        result = Constants.getUserInfo("firstname", mContext);
                        break;
                    case "userNameEn":
                        result = Constants.getUserInfo("firstnameen", mContext);
                        break;
                    case "enterprise":
                        result = Constants.getUserInfo("enterprise", mContext);
                        break;
                    case "professional":
                        result = Constants.getUserInfo("professional", mContext);
                        break;
                    case "classname":
                        result = Constants.getUserInfo("classname", mContext);
                        break;
                    case "position":
                        result = Constants.getUserInfo("position", mContext);
                        break;
                    case "organization":
                        result = Constants.getUserInfo("organization", mContext);
                        break;
                    case "version":
                        result = DeviceUtils.getVersion(mContext);
                        break;
                    case "app_id":
                        // This key is always set to null here, and fastjson leaves null values out
                        // of toString by default, so the page does not see it.
                        result = null;
                        break;
                    case "nativeDocumentPath":
                        result = FileUtils.getDiskFilesDir(mContext);
                        break;
                    case "pohtoUrl":
                        result = Constants.getUserInfo("picture_min", mContext);
                        break;
                    case "tel":
                        result = Constants.getUserInfo("telephone", mContext);
                        break;
                    case "ad_type":
                        result = Constants.getUserInfo("ad_type", mContext);
                        break;
                    case "department":
                        result = Constants.getUserInfo("department", mContext);
                        break;
                    default:
                        // An unknown key still appears in the result, mapped to an empty string.
                        result = "";
                        break;
                }
                jsonObject.put(key[i], result);
            }
        }
        return jsonObject.toString();
    }


    @JavascriptInterface
    public void do_chat_or_callPhone(String json) {
        // The json carries userId, userName and tel, each read by name.
        final String userId = JsonUtils.getString(json, "userId");
        final String userName = JsonUtils.getString(json, "userName");
        final String tel = JsonUtils.getString(json, "tel");
        // Nothing happens for the signed-in user's own id or for an empty id, so the menu never
        // offers to chat with oneself.
        if (TextUtils.equals(userId, Constants.getUserInfo("itcode", mContext)))
            return;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Bridge calls arrive on a WebView thread, so the action sheet is built on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        new ActionSheet(mContext)
                .addMenuItem(getResources().getString(R.string.text_enter_chat), ActionSheet.SheetItemColor.Green)
                .addMenuItem(getResources().getString(R.string.text_call), ActionSheet.SheetItemColor.Green)
                .setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        // Menu items are matched by their displayed text, so these comparisons
                        // must use the same string resources as addMenuItem above.
                        if (item.equals(getResources().getString(R.string.text_enter_chat))) {//与TA私聊
                            Bundle bundle = new Bundle();
                            // The other user's id serves as the chat room id, with their name as
                            // the room title.
                            bundle.putString("roomId", userId);
                            bundle.putString("roomName", userName);
                            jumpActivity(SingleChatActivity.class, bundle);
                        } else if (item.equals(getResources().getString(R.string.text_call))) { //打电话
                            Intent intent = new Intent();
                            // ACTION_CALL dials straight away rather than opening the dialer.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + tel));
                            startActivity(intent);
                        }
                    }
                })
                .show();
            }
        });
    }

    @JavascriptInterface
    public void do_jump_person_detail(String json) {
        // Reads "userId" from the page's json and passes it to the profile screen as "friendId".
        String userId = JsonUtils.getString(json, "userId");
        Bundle bundle = new Bundle();
        bundle.putString("friendId", userId);
        jumpPeopleDetailActivity(bundle);
    }

    @JavascriptInterface
    public String getLocation(String str) {
        // Returns whatever string the presenter's GPS check produces; the argument is not read.
        return mPresenter.openGPSSettings();
    }

    @Override
    public void onDestroy() {
        try {
            // Setting updateToken to null after unregistering makes a second pass skip the
            // unregister call.
            if (updateToken != null) {
                getActivity().unregisterReceiver(updateToken);
                intentFilter = null;
                updateToken = null;
            }
            mPresenter.unRegisterMsgListener();
            // Destroying the WebView releases its engine resources; it comes after the presenter's
            // listener is removed.
            if (wb != null)
                wb.destroy();
            mPresenter.destroyLocation();
            super.onDestroy();
        } catch (Exception e) {
        }

    }

    /**
     * Wipes all WebView cookies and then the back history, find-in-page matches and saved form
     * data.
     */
    private void removeCookie(Context context) {
        // With the legacy CookieSyncManager, createInstance must run before getInstance().sync()
        // can be used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        wb.clearHistory();
        wb.clearMatches();
        wb.clearFormData();
    }

    @JavascriptInterface
    public void presentImageView(String[] imageUrl) {
        // A null array does nothing; an empty array still opens the browser with an empty list.
        if (null == imageUrl)
            return;
        List<ImageBean> list = new ArrayList<>();
        for (int i = 0; i < imageUrl.length; i++) {
            ImageBean imageBean = new ImageBean();
            imageBean.setPath(imageUrl[i]);
            list.add(imageBean);
        }
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, so the whole list travels in the bundle under "image".
        bundle.putSerializable("image", (Serializable) list);
        jumpActivity(PictureBrowseActivity.class, bundle);
    }

    @JavascriptInterface
    public void showPickerView(final String[] item) {
        // The picker needs at least one item, because item[0] becomes the initial selection.
        if (item == null || item.length == 0)
            return;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < item.length; i++) {
            list.add(item[i]);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        CustomItemPicker customItemPicker = new CustomItemPicker(mContext, new CustomItemPicker.ResultHandler() {
            @Override
            public void handle(String address) {
                wb.post(new Runnable() {
                    @Override
                    public void run() {
                        // The chosen text goes back to the page's callBackPickerView function as a
                        // quoted string argument, posted to the WebView's own thread.
                        wb.loadUrl("javascript:callBackPickerView('" + address + "')");
                    }
                });

            }
        }, list);
        // Turns off looping, so the list stops at its first and last entries.
        customItemPicker.setIsLoop(false);
        customItemPicker.show(item[0]);
            }
        });
    }

    @JavascriptInterface
    public void NewOrganizeTeam(String name) {
        // Opens team creation with request code 2000.
        jumpResultActivity(CreateTeamActivity.class, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK or cancelled result settles a pending file callback; any other result code
        // leaves both callbacks in place.
        if (resultCode == Activity.RESULT_OK) {
            // Code 0 comes from openFileChooseProcess; results from other requests fall through
            // untouched.
            if (requestCode == 0) {
                if (null != this.uploadFile) {
                    // A null intent gives a null Uri, which the page treats as no file.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    // Clearing the field after delivery makes sure each callback is answered once.
                    uploadFile = null;
                }
                if (null != this.uploadFiles) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // The array-based callback receives the single picked Uri wrapped in a
                    // one-element array.
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFiles != null) {
                // Answering a cancel with null lets the page's file input reset, so it can be
                // opened again.
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

        }
    }

    @JavascriptInterface
    public void native_open_qrcode(String aa) {
        // Opens the same scan screen as ScanQrCode; the argument is not read.
        JumpActivityUtils.getInstance(mContext).jumpScanActivity();
    }

    @JavascriptInterface
    public void ScanQrCode(String aa) {
        JumpActivityUtils.getInstance(mContext).jumpScanActivity();
    }

    @JavascriptInterface
    public void SystemInfo(String aa) {
        // Opens the custom screen with selector 1.
        JumpActivityUtils.getInstance(mContext).jumpCustomActivity(1);
    }

    @JavascriptInterface
    public void ToOldApps(String url) {
        // A string that fails to parse gives null, and then nothing opens.
        JSONObject jsonObject = JsonUtils.getJsonObject(url);
        if (jsonObject != null) {
            String url1 = jsonObject.getString("url");
            JumpActivityUtils.getInstance(mContext).jumpWebViewActivity(url1);
        }
    }

    @JavascriptInterface
    public String getToken(String aa) {
        // Joins the stored token type and access token with one space, e.g. "Bearer" and "abc"
        // give "Bearer abc".
        return String.format("%s %s", SharedPreferencesUtils.getInstance(mContext).get("token_type", ""), SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
    }

    /**
     * Tracks how many custom left buttons still fit. setNavBarButtons resets it to 4 and lowers it
     * once for each left title, back icon or close icon it adds.
     */
    private int count = 4;
    private int GPS_REQUEST_CODE = 10;


    @JavascriptInterface
    public void setNavBarButtons(String json) {
        LogUtils.e("----str--" + json);
        // Resets the budget and the presenter's button list before each layout, so a repeat call
        // rebuilds the bar instead of adding to it.
        count = 4;
        mPresenter.clearArr();
        final WebTopBarBean bean = JsonUtils.getBaseBean(json, WebTopBarBean.class);

        // Stored before the UI work runs, so the scroll callback uses the new style at once.
        this.webTopBarBean = bean;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A layout with no center, left or right section hides and clears the bar.
                if (bean.getCenter() == null && bean.getLeft() == null && bean.getRight() == null) {
                    topbar.setVisibility(View.GONE);
                    l_layout.setVisibility(View.GONE);

                    topbar.clear();
                    return;
                }
                topbar.setVisibility(View.VISIBLE);
                l_layout.setVisibility(View.VISIBLE);
                // Clearing first drops the views from any earlier layout before the new ones are
                // added.
                topbar.clear();


                //如果为空,添加默认返回键
                if (null == bean.getLeft()) {
                    // With no left section the bar gets default back and close icons, dark for
                    // style 0 and white otherwise. Back steps through WebView history; close does
                    // nothing.
                    topbar.setBackListener((bean.getPagestyle() == 0 ? R.mipmap.icon_return : R.mipmap.icon_white_return), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (wb.canGoBack())
                                wb.goBack();
                        }
                    });

                    topbar.setFinishListener((bean.getPagestyle() == 0 ? R.mipmap.icon_finish : R.mipmap.icon_white_finish), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    //如果左边按钮文字存在，则添加左边按钮文字
                    if (!TextUtils.isEmpty(bean.getLeft().getTitle())) {
                        // A left title costs one slot of the left-button budget.
                        count--;
                        topbar.setBtnCancelOnClick(bean.getLeft().getTitle(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBackJs(bean.getLeft().getCallhandler());
                            }
                        });
                    } else {//如果左边按钮也不存在,则添加默认左边按钮
                        // An empty or "true" back flag adds a back icon; any other value leaves it
                        // out.
                        if (TextUtils.isEmpty(bean.getLeft().getBack()) || bean.getLeft().getBack().equals("true")) {

                            // Style 2 uses a white back icon and does not spend a slot of the
                            // budget.
                            if (bean.getPagestyle() == 2) {
                                topbar.setBackListener(R.mipmap.icon_white_return, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (wb.canGoBack())
                                            wb.goBack();

                                    }
                                });
                            } else {
                                count--;
                                topbar.setBackListener(R.mipmap.icon_return, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (wb.canGoBack())
                                            wb.goBack();

                                    }
                                });
                            }
                        }
                    }

                    //如果左边关闭键不存在,则添加默认左边关闭按钮
                    if (TextUtils.isEmpty(bean.getLeft().getClose()) || bean.getLeft().getClose().equals("true")) {

                        if (bean.getPagestyle() == 2) {
                            topbar.setFinishListener(R.mipmap.icon_white_finish, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (wb.canGoBack())
                                        wb.goBack();

                                }
                            });
                        } else {
                            // Only the non-style-2 close icon spends a slot. For example, style 0
                            // with no title and both flags empty gives 4 → 3 → 2, so at most two
                            // custom left buttons follow.
                            count--;
                            topbar.setFinishListener(R.mipmap.icon_finish, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (wb.canGoBack())
                                        wb.goBack();

                                }
                            });
                        }

                    }


                    if (null != bean.getLeft().getBtns() && bean.getLeft().getBtns().size() > 0) {
                        // Caps the budget at the number of buttons supplied, so the loop never
                        // indexes past the list.
                        if (count > bean.getLeft().getBtns().size()) {
                            count = bean.getLeft().getBtns().size();
                        }

                        for (int i = 0; i < count; i++) {
                            final AppBarBean barBean = bean.getLeft().getBtns().get(i);
                            // A button without a title is drawn as an image and one with a title
                            // as text; both call the page's handler on tap.
                            if (TextUtils.isEmpty(barBean.getTitle()) && null != barBean) {
                                if (mPresenter != null) {
                                    topbar.addLeftView(mPresenter.getImageView(true, barBean, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callBackJs(barBean.getCallhandler());
                                        }
                                    }));
                                }
                            } else {
                                topbar.addLeftView(mPresenter.getTextView(true, barBean.getTitle(), barBean.getTitlecolor(), barBean.getChangecolor(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callBackJs(barBean.getCallhandler());
                                    }
                                }));
                            }
                        }


                    }

                }

                if (null != bean.getCenter()) {
                    topbar.setTitle(bean.getCenter().getTitle());
                    topbar.setLlCenterTitleOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBackJs(bean.getCenter().getCallhandler());
                        }
                    });
                    topbar.setIvCenterTitle(bean.getCenter().getImage());
                    // Any position other than "center" switches the title to its other layout; an
                    // empty position keeps the current one.
                    if (!TextUtils.isEmpty(bean.getCenter().getPosition()))
                        topbar.setllTitle(!bean.getCenter().getPosition().equals("center"));

                    if (!TextUtils.isEmpty(bean.getCenter().getTitlecolor()))
                        topbar.setTitleTxtColor(bean.getCenter().getTitlecolor());


                } else {
                    // With no center section the title icon is hidden and the title falls back to
                    // a dark grey color.
                    topbar.setIvCenterTitleVisible(false);
                    topbar.setTitleTxtColor("#333333");
                }

                if (null != bean.getRight()) {

                    for (final AppBarBean barBean :
                            bean.getRight()) {
                        // A right button becomes an image only when it has no title and has an
                        // image; otherwise it becomes text, even with an empty title.
                        if (TextUtils.isEmpty(barBean.getTitle()) && null != barBean.getImage()) {

                            if (mPresenter != null) {
                                topbar.addRightView(mPresenter.getImageView(false, barBean, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callBackJs(barBean.getCallhandler());
                                    }
                                }));
                            }
                        } else {


                            topbar.addRightView(mPresenter.getTextView(false, barBean.getTitle(), barBean.getTitlecolor(), barBean.getChangecolor(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callBackJs(barBean.getCallhandler());
                                }
                            }));

                        }
                    }
                }

                // Style 0 keeps an opaque bar and pads the WebView by the bar's height so content
                // starts below it. Styles 1 and 2 make the bar transparent and let the content run
                // under it.
                if (bean.getPagestyle() == 0) {
                    topbar.setBackgroundColorAlpha(255);
                    wb.setPadding(0, topbar.getHeight(), 0, 0);

                } else if (bean.getPagestyle() == 1) {
                    topbar.setBackgroundColorAlpha(0);
                    wb.setPadding(0, 0, 0, 0);

                } else if (bean.getPagestyle() == 2) {
                    topbar.setBackgroundColorAlpha(0);
                    wb.setPadding(0, 0, 0, 0);


                }


            }

        });


    }


    @JavascriptInterface
    public void setLeftBackButtonEvent(String aa) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes back only when there is history, so on the first page this does nothing.
                if (wb.canGoBack()) {
                    wb.goBack();
                }
            }
        });
    }

    private void callBackJs(String callback) {
        // Calls a global page function with no arguments, e.g. the handler "onShare" becomes
        // "javascript:onShare()".
        wb.loadUrl(String.format("%s:%s()", "javascript", callback));

    }


    /**
     * Reacts to broadcasts on the host activity. A session update makes the page run its own
     * updateToken() function.
     */
    class UpdateToken extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.USER_SESSION_UPDATE")) {
                wb.loadUrl("javascript:updateToken()");
            } else if (intent.getAction().equals("android.intent.action.SERVICE_START")) {
                // A service start makes the WebView load port 8080 on the device's own local IP
                // address.
                LogUtils.e("--------" + String.format("http://%s:8080", NetUtils.getLocalIPAddress().getHostAddress()));
                wb.loadUrl(String.format("http://%s:8080", NetUtils.getLocalIPAddress().getHostAddress()));

            }
        }

    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved by the WebView; the URL is handed to whatever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
