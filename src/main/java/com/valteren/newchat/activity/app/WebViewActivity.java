/*
 * Shows the page named by the bundle's "url" in an X5 WebView under a TopBarAppView, and registers
 * the activity itself as the page's "android" script object. initSubViews sets up the view, its
 * settings and the back arrow, and registers with EventBus. initListeners attaches the scroll,
 * navigation, progress, file-chooser and long-press handlers. Page script calls the
 * @JavascriptInterface methods to read stored user values, open native screens and rebuild the bar
 * from JSON; bar buttons call back by loading "javascript:<handler>()" URLs. File picking shares
 * state across calls: the chrome client stores the page's callback in uploadFile or uploadFiles
 * and starts a chooser with request code 0, and onActivityResult, or onResume after a cancel,
 * answers that callback.
 */
package com.valteren.newchat.activity.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.CreateTeamActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.PictureBrowseActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.application.MyApplication;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.bean.AppBarBean;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.bean.WebTopBarBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.presenter.WebViewPresenter;
import com.valteren.newchat.service.CoreService;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web页面
 */

public class WebViewActivity extends BaseActivity<IWebViewView, WebViewPresenter> implements IWebViewView {

    private TopBarAppView topbar;
    private ProgressBar pb;
    private X5WebView wb;
    private Intent mService;
    /**
     * Bar background alpha while a faded style is active; taken straight from the vertical scroll
     * offset and capped at 255.
     */
    private int mAlpha = 0; //初始透明度
    private View empty;
    /**
     * Layout last parsed in setNavBarButtons; it stays null until the page calls that method, and
     * while it is null the scroll callback does nothing.
     */
    private WebTopBarBean webTopBarBean;
    private IntentFilter intentFilter;
    /**
     * Registered in initData and unregistered in onDestroy, where it is also set to null so it
     * cannot be unregistered twice.
     */
    private UpdateToken updateToken;
    /**
     * Copied into isScreen before super.onCreate and also passed to the bar in initSubViews.
     */
    private boolean isFullScreen = true;
    /**
     * Slots left for left-side bar items. setNavBarButtons resets it to 4, takes one away for each
     * dark back arrow, text button or dark close icon it adds, and then shows at most that many
     * custom left buttons.
     */
    private int count = 4;//最多保留四个按钮
    /**
     * Callback from the openFileChooser overloads. onActivityResult answers it and clears it;
     * onResume also answers it with null after a cancelled result.
     */
    private ValueCallback<Uri> uploadFile;//选择的单张图片
    /**
     * Callback from onShowFileChooser, which takes an array of Uris; it is answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> uploadFiles;//选择的多张图片
    /**
     * File the camera is told to write to, built in takePhoto. It is sent to uploadFiles when the
     * chooser returns with no data Intent, and updatePhotos passes it to the media scanner.
     */
    private Uri imageUri;//拍照后返回的Uri
    /**
     * Result code of the last onActivityResult, read in onResume. Its starting value 0 is the
     * value of RESULT_CANCELED.
     */
    private int mResultCode;
    /**
     * Request code for the location settings screen opened by jumpSystemSetting.
     */
    private int GPS_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isScreen is assigned before the super call so it already holds the full-screen choice
        // during that call. initSubViews later reads it to decide whether to pad the WebView below
        // the bar.
        isScreen = isFullScreen;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected WebViewPresenter initPresenter() {
        return new WebViewPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
        // 布局延伸到状态栏，状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Location is started here and stopped in onDestroy through destroyLocation; the page
        // reads it through getLocation.
        mPresenter.initLocation();
        intentFilter = new IntentFilter();
        // Only the session-update action is added, so UpdateToken is reached only for that action
        // through this registration.
        intentFilter.addAction("android.intent.action.USER_SESSION_UPDATE");
        updateToken = new UpdateToken();
        registerReceiver(updateToken, intentFilter);
    }

    @Override
    public void initSubViews() {
        topbar = (TopBarAppView) findViewById(R.id.topbar);
        // Passes the same full-screen flag to the bar so its status-bar area matches the window
        // flags set in initData.
        topbar.setStatusFull(isFullScreen);
        // An istop page has no back arrow. The same flag skips the back listener below and ignores
        // the final back press in onBackPressed.
        if (getIstop())
            topbar.setBackVisible(false);

        empty = findViewById(R.id.empty);
        pb = (ProgressBar) findViewById(R.id.pb);
        mService = new Intent(mContext, CoreService.class);
        wb = (X5WebView) findViewById(R.id.wb);
        // Remote inspection of page content is enabled only when the application flags mark the
        // build as debuggable.
        X5WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Page script sees this activity as window.android and can call only the methods marked
        // @JavascriptInterface. Those calls arrive on a WebView thread rather than the UI thread,
        // which is why several bridge methods wrap their view work in runOnUiThread.
        wb.addJavascriptInterface(this, "android");
        // Download links are not fetched here; MyWebViewDownLoadListener hands each one to another
        // app.
        wb.setDownloadListener(new MyWebViewDownLoadListener());

        wb.requestFocus();
        WebSettings webSettings = wb.getSettings();
        // This is set again to true a few lines down, and the later call is the one that takes
        // effect.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setPluginState(WebSettings.PluginState.ON);//开启Flash插件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);//开阔内置存储API权限
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The mixed-content setting exists only from API 21 on. It uses the platform constant with
        // the X5 settings object.
        if (Build.VERSION.SDK_INT >= 21)
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 混合内容兼容模式
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The stock user agent is kept and a fixed suffix is appended, so anything that checks for
        // that suffix depends on this line.
        final String ua = webSettings.getUserAgentString(); // user agent
        webSettings.setUserAgentString(ua + "; Edudot");

        if (!getIstop()) {
            // Order of checks: an isClose flag set to true in the bundle always closes the page;
            // otherwise the page steps back in web history while it can, and finishes once the
            // history is used up.
            topbar.setBackListener(R.mipmap.icon_return, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = getBundle();
                    if (bundle != null && bundle.getBoolean("isClose", false)) {  // 只有含有，设置为true时，是关闭页面，不可返回 否则为div 返回
                        finish();
                    } else if (wb.canGoBack()) {
                        wb.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        mPresenter.initData();
        // In full-screen mode the bar lies over the page, so once the bar has been measured its
        // height becomes the WebView's top padding.
        if (isScreen) {
            topbar.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first so the padding is applied on the
                            // first draw only.
                            topbar.getViewTreeObserver().removeOnPreDrawListener(this);
                            int width = topbar.getWidth();
                            int height = topbar.getHeight();

                            wb.setPadding(0, topbar.getHeight(), 0, 0);
                            // Returning true lets that first draw go ahead.
                            return true;
                        }
                    });
        }

        // Unregistered at the end of onDestroy. Because houtai is sticky, the last sticky String
        // posted before this call is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {
        wb.setOnScrollChangedCallback(new X5WebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy, int calcDx, int calcDy) {
                // Pagestyle 0 is the opaque bar set up in setNavBarButtons, so fading applies only
                // to the other styles, and only after the page has sent a layout.
                if (webTopBarBean == null || webTopBarBean.getPagestyle() == 0) {
                    return;
                } else {
                    // The scroll offset in pixels is the alpha. At dy=100 the bar is about 39%
                    // opaque (100/255); from 255 pixels on it is fully opaque and switches to dark
                    // icons and the change colour for the title.
                    mAlpha = dy;
                    if (mAlpha >= 255) {
                        mAlpha = 255;
                        if (!getIstop()) {
                            topbar.setBackImg(R.mipmap.icon_return);
                        }

                        topbar.setFinishImg(R.mipmap.icon_finish);
                        mPresenter.setTopBarStatus(true, webTopBarBean);
                        if (webTopBarBean.getCenter() != null)
                            topbar.setTitleTxtColor(webTopBarBean.getCenter().getChangecolor());
                    } else {
                        // Below full opacity the white icons and the normal title colour are used,
                        // for a bar lying over page content.
                        topbar.setBackImg(R.mipmap.icon_white_return);
                        topbar.setFinishImg(R.mipmap.icon_white_finish);
                        mPresenter.setTopBarStatus(false, webTopBarBean);
                        if (webTopBarBean.getCenter() != null)
                            topbar.setTitleTxtColor(webTopBarBean.getCenter().getTitlecolor());

                    }
                    topbar.setBackgroundColorAlpha(mAlpha);
                    // Style 2 keeps a transparent background at every offset; only the icons and
                    // the title colour follow the scroll.
                    if (webTopBarBean != null && webTopBarBean.getPagestyle() == 2) {
                        topbar.setBackgroundColorAlpha(0);
                    }

                }

            }
        });
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to another site opens outside, so only the opened site's pages reach the bridge.
                if (!url.startsWith("tel:") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                } else {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });
        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown with the current value for anything below
                // that.
                if (newProgress == 100) { // 网页加载完毕 ，进度条 消失
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setProgress(newProgress);
                    pb.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // The openFileChooser overloads take a single Uri, and each one opens the generic file
            // browser through openFileChooseProcess.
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
            public boolean onShowFileChooser(WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                uploadFiles = filePathCallback;
                // Sets the application-wide isCamera flag before the app leaves for the camera or
                // the gallery.
                MyApplication.isCamera = true;
                takePhoto();
                return true;
            }

            //拍照或从相册选择
            private void takePhoto() {
                // Target file in the public Pictures directory, named "JPG_" plus a
                // yyyyMMdd_hhmmss time. The hh pattern is the 12-hour field.
                String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                String filename = "JPG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                imageUri = Uri.fromFile(new File(path + filename));

                // The gallery picker is the main intent and the camera is added as an extra
                // option. The camera writes to imageUri and usually returns no data Intent, and
                // onActivityResult uses that to tell the two choices apart.
                final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // set the image file name
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
                // Uses request code 0, the same code as openFileChooseProcess, so onActivityResult
                // handles both paths in one branch.
                WebViewActivity.this.startActivityForResult(chooserIntent, 0);

            }
        });

        Bundle bundle = new Bundle();
        // Video options for the X5 core. They are applied only when getX5WebViewExtension is not
        // null, which is when the X5 core rather than the system WebView is in use.
        bundle.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏；不设置默认false，
        bundle.putBoolean("supportLiteWnd", true);//设置支持视频画中画功能
        bundle.putInt("DefaultVideoScreen", 1);

        if (wb.getX5WebViewExtension() != null) {
            wb.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
        }

        // 长按监听
        wb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setWebImageLongClickListener();
                return false;
            }
        });
    }

    /**
     * Accepts any MIME type, limited to content that can be opened as a stream, and returns
     * through request code 0 to onActivityResult.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 0);
    }

    @JavascriptInterface
    public void onPreviewFiles(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public String getUrl() {
        return getBundle().getString("url", "");
    }

    @Override
    public String getTopBarTitle() {
        return getBundle().getString("title", "");
    }

    /**
     * True for top-level pages: no back arrow, and a back press with no web history left is
     * ignored.
     */
    public boolean getIstop() {
        return getBundle().getBoolean("istop", false);
    }

    @Override
    public void setNoWifiLayoutVisible(boolean b) {
        empty.setVisibility(ViewUtils.getVisible(b));
        ViewEmpty.setEmpty(empty, R.mipmap.icon_empty_wifi, R.string.text_empty_network, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isNetworkAvailable(mContext)) {
                    load(getUrl());
                    setNoWifiLayoutVisible(false);
                } else {
                    setNoWifiLayoutVisible(true);
                }
            }
        });
        wb.setVisibility(ViewUtils.getVisible(!b));
    }

    @Override
    public void load(String getUrl) {
        wb.loadUrl(getUrl);
    }

    /**
     * 收到新的Intent时，重新加载其中的url
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtils.e("aaa", getUrl());
        load(getUrl());
    }

    /**
     * 网页图片长按监听，弹出选择框，保存到相册
     */
    private void setWebImageLongClickListener() {
        final WebView.HitTestResult hitTestResult = wb.getHitTestResult();
        // 如果是图片类型或者是带有图片链接的类型
        if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            // 获取图片的路径
            final String url = hitTestResult.getExtra();
            showDialog(url);
        }
    }

    /**
     * The file name is the current time in milliseconds plus ".jpg"; saveQRCodeImage receives the
     * URL and that name.
     */
    private void showDialog(String url) {
        new ActionSheet(mContext).addMenuItem("保存到相册", ActionSheet.SheetItemColor.Black).
                setMenuListener(new ActionSheet.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        if ("保存到相册".equals(item)) {
                            String fileName = System.currentTimeMillis() + ".jpg";
                            mPresenter.saveQRCodeImage(url, fileName);
                        }
                    }
                }).show();
    }

    @Override
    public void reload(String url) {
        wb.loadUrl(url);
    }

    @Override
    public void jumpPeopleDetailActivity(Bundle bundle) {
        jumpActivity(PeopleDetailActivity.class, bundle);
    }

    @JavascriptInterface
    public void ToOldApps(String str) {
        JSONObject jsonObject = JsonUtils.getJsonObject(str);
        if (jsonObject != null) {
            String jsonData = jsonObject.getString("url");
            JumpActivityUtils.getInstance(mContext).jumpWebViewActivity(jsonData);
        }
    }

    @JavascriptInterface
    public void ScanQrCode(String str) {
        JumpActivityUtils.getInstance(mContext).jumpScanActivity();
    }

    @Override
    public void jumpSystemSetting() {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, GPS_REQUEST_CODE); // 设置完成后返回到原来的界面
    }

    @Override
    public void setTopBarTitle(String title) {
        topbar.setTitle(title);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @JavascriptInterface
    public String getStringParam(String[] arr) {
        JSONObject jsonObject = new JSONObject();
        if (arr != null && arr.length > 0) {

            for (int i = 0; i < arr.length; i++) {
                String valueStr = "";

                // Some page names differ from the stored keys: userId reads itcode, userName reads
                // firstname, userNameEn reads firstnameen, pohtoUrl reads picture_min and tel
                // reads telephone.
                switch (arr[i]) {
                    case "studentnum":
                        valueStr = Constants.getUserInfo("studentnum", mContext);
                        break;
                    case "schoolCode":
                        valueStr = Constants.getUserInfo("schoolCode", mContext);
                        break;
                    case "userId":
                        valueStr = Constants.getUserInfo("itcode", mContext);
                        break;
                    case "session_id":
                        valueStr = Constants.getUserInfo("session_id", mContext);
                        break;
                    case "token":
                        valueStr = Constants.getUserInfo("token", mContext);
                        break;
                    case "userName":
                        valueStr = Constants.getUserInfo("firstname", mContext);
                        break;
                    case "userNameEn":
                        valueStr = Constants.getUserInfo("firstnameen", mContext);
                        break;
                    case "enterprise":
                        valueStr = Constants.getUserInfo("enterprise", mContext);
                        break;
                    case "professional":
                        valueStr = Constants.getUserInfo("professional", mContext);
                        break;
                    case "classname":
                        valueStr = Constants.getUserInfo("classname", mContext);
                        break;
                    case "position":
                        valueStr = Constants.getUserInfo("position", mContext);

                        break;
                    case "organization":
                        valueStr = Constants.getUserInfo("organization", mContext);
                        break;
                    case "version":
                        // Comes from the device and storage helpers, not from the stored user
                        // info.
                        valueStr = DeviceUtils.getVersion(mContext);
                        break;
                    case "app_id":
                        valueStr = null;
                        break;
                    case "nativeDocumentPath":
                        valueStr = FileUtils.getDiskFilesDir(mContext);
                        break;
                    case "pohtoUrl":
                        valueStr = Constants.getUserInfo("picture_min", mContext);

                        break;
                    case "tel":
                        valueStr = Constants.getUserInfo("telephone", mContext);

                        break;
                    case "ad_type":
                        valueStr = Constants.getUserInfo("ad_type", mContext);
                        break;
                    case "department":
                        valueStr = Constants.getUserInfo("department", mContext);
                        break;
                }

                jsonObject.put(arr[i], valueStr);
            }
        }
        return jsonObject.toString();
    }

    /**
     * @param str 里面字符不转义 1、userId 2、userName 3、tel
     */
    @JavascriptInterface
    public void do_chat_or_callPhone(String str) {
        String userId = JsonUtils.getString(str, "userId");
        final String userName = JsonUtils.getString(str, "userName");
        final String tel = JsonUtils.getString(str, "tel");
        // Nothing happens when userId is the signed-in user's own itcode or is empty.
        // TextUtils.equals also handles a null userId.
        if (TextUtils.equals(userId, Constants.getUserInfo("itcode", mContext)))
            return;
            //不存在userId
        else if (TextUtils.isEmpty(userId))
            return;
        else {
            // The bridge call arrives off the UI thread, so the sheet is built and shown inside
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            new ActionSheet(mContext).
                    addMenuItem(getResources().getString(R.string.text_enter_chat), ActionSheet.SheetItemColor.Green)
                    .addMenuItem(getResources().getString(R.string.text_call), ActionSheet.SheetItemColor.Green)
                    .setMenuListener(new ActionSheet.MenuListener() {
                        @Override
                        public void onItemSelected(int positon, String item) {
                            // The selected item is matched by its localized text, so the two menu
                            // labels must stay different strings.
                            if (item.equals(getResources().getString(R.string.text_enter_chat))) {
                                Bundle bundle = new Bundle();
                                // The other user's id becomes the chat room id and their name
                                // becomes the room name.
                                bundle.putString("roomId", userId);
                                bundle.putString("roomName", userName);
                                jumpActivity(SingleChatActivity.class, bundle);
                            } else if (item.equals(getResources().getString(R.string.text_call))) {
                                Intent intent = new Intent();
                                // ACTION_CALL dials straight away and needs the CALL_PHONE
                                // permission; the number is used exactly as the page sent it.
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + tel));
                                startActivity(intent);
                            }
                        }
                    }).show();
                }
            });

        }

    }

    @JavascriptInterface
    public void do_jump_person_detail(String str) {
        // The page's userId is passed on as "friendId" for PeopleDetailActivity; a missing key is
        // passed on as whatever JsonUtils returns.
        String userId = JsonUtils.getString(str, "userId");

        Bundle bundle = new Bundle();
        bundle.putString("friendId", userId);
        jumpPeopleDetailActivity(bundle);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = getBundle();
        if (bundle != null && bundle.getBoolean("isClose", false)) {  // 只有含有，设置为true时，是关闭页面，不可返回 否则为div 返回
            finish();
            return;
        }
        if (wb.canGoBack()) {
            wb.goBack();
        } else {
            if (!getIstop()) {
                super.onBackPressed();
            }

        }

    }

    @JavascriptInterface
    public String getLocation(String a) {
        return mPresenter.openGPSSettings();
    }

    @Override
    protected void onDestroy() {
        try {
			if (updateToken != null) {
				unregisterReceiver(updateToken);
				intentFilter = null;
				updateToken = null;
			}
			mPresenter.unRegisterMsgListener();
			if (wb != null) {
				wb.destroy();
			}
			mPresenter.destroyLocation();
			super.onDestroy();
        } catch (Exception e) {

        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Clears every cookie through the legacy sync manager, then the WebView's history,
     * find-in-page matches and form data.
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        wb.clearHistory();
        wb.clearMatches();
        wb.clearFormData();
    }

    /**
     * 图片显示
     */
    @JavascriptInterface
    public void presentImageView(String[] strings) {
        try {
            List<ImageBean> list = new ArrayList<>();
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setPath(strings[i]);
                    list.add(imageBean);
                }
                Bundle bundle = new Bundle();
                // The cast works because the list is an ArrayList, which is Serializable.
                bundle.putSerializable("image", (Serializable) list);
                jumpActivity(PictureBrowseActivity.class, bundle);
            }
        } catch (Exception e) {
        }
    }


    @JavascriptInterface
    public void showPickerView(String[] strings) {
        if (strings != null && strings.length > 0) {
            ArrayList<String> stringArrayList = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                stringArrayList.add(strings[i]);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            CustomItemPicker customItemPicker = new CustomItemPicker(mContext, new CustomItemPicker.ResultHandler() {
                @Override
                public void handle(final String address1) {
                    // The picker's handler may not run on the WebView's thread, so loadUrl is
                    // posted to the WebView.
                    wb.post(new Runnable() {
                        @Override
                        public void run() {
                            //这里回调要放在主线程内执行，才有效
                            wb.loadUrl("javascript:callBackPickerView('" + address1 + "')");
                        }
                    });
                }
            }, stringArrayList);
            customItemPicker.setIsLoop(false);
            customItemPicker.show(strings[0]);
                }
            });
        }
    }

    /**
     * 添加Cookie
     */
    private CookieManager addCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        if (TextUtils.isEmpty(url)) {
            return cookieManager;
        }
        // Each value comes from SharedPreferences, with "" for a missing key, and each call writes
        // one name=value pair for the url.
        cookieManager.setCookie(url, "studentnum=" + SharedPreferencesUtils.getInstance(this).get("studentnum", ""));
        cookieManager.setCookie(url, "schoolCode =" + SharedPreferencesUtils.getInstance(this).get("schoolCode", ""));
        cookieManager.setCookie(url, "ad_type =" + SharedPreferencesUtils.getInstance(this).get("ad_type", ""));
        cookieManager.setCookie(url, "uid=" + SharedPreferencesUtils.getInstance(this).get("itcode", ""));
        cookieManager.setCookie(url, "mytoken=" + SharedPreferencesUtils.getInstance(this).get("token", ""));
        cookieManager.setCookie(url, "session_id=" + SharedPreferencesUtils.getInstance(this).get("session_id", ""));
        return cookieManager;
    }

    @JavascriptInterface
    public void NewOrganizeTeam(String a) {
        jumpResultActivity(CreateTeamActivity.class, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // onActivityResult runs before onResume on return, so this sees the code of the result
            // that just arrived. A pending page callback then receives null and its file input is
            // not left waiting.
            if (mResultCode == RESULT_CANCELED) {// 选择被取消时通知网页
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Kept for onResume so it can also answer a cancelled chooser.
        mResultCode = resultCode;
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Every OK result with code 0 triggers a media scan of imageUri, whether the
                // camera or the gallery was used.
                updatePhotos();
                if (null != uploadFile) {
                    // The single-Uri callback gets the picked Uri from the data Intent, or null
                    // when there is none.
                    Uri result = null != data && resultCode == RESULT_OK ? data.getData() : null;
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    if (resultCode == RESULT_OK) {
                        // No data Intent means the camera was used, so the array callback gets the
                        // file from takePhoto. If imageUri is null too, the callback stays pending
                        // here.
                        if (data == null) {
                            if (imageUri != null) {
                                Uri[] datas = new Uri[]{imageUri};
                                uploadFiles.onReceiveValue(datas);
                                uploadFiles = null;
                            }
                        } else {
                            // With a data Intent the gallery or file Uri is sent as a one-item
                            // array, or null if the Intent carries no Uri.
                            Uri uriData = data.getData();
                            if (uriData != null) {
                                Uri[] datas = new Uri[]{uriData};
                                for (Uri uri : datas) {
                                    LogUtils.e("系统返回URI：" + uri.toString());
                                }
                                uploadFiles.onReceiveValue(datas);
                                uploadFiles = null;
                            } else {
                                uploadFiles.onReceiveValue(null);
                                uploadFiles = null;
                            }
                        }
                    } else {

                        uploadFiles.onReceiveValue(null);
                        uploadFiles = null;
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel answers only one callback, chosen by API level: uploadFiles from Lollipop
            // on, uploadFile below it. The other one is left for onResume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            } else {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //更新照相图片
    private void updatePhotos() {
        // Asks the media scanner to index the camera file so it shows up in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @JavascriptInterface
    public void native_open_qrcode(String a) {
        // Closes this page first, then opens the scanner through the helper.
        this.finish();
        JumpActivityUtils.getInstance(mContext).jumpScanActivity();
    }

    @JavascriptInterface
    public String getToken(String a) {
        // Joins the stored token_type and access_token with a space. With both keys missing, the
        // page receives a single space.
        return String.format("%s %s", SharedPreferencesUtils.getInstance(mContext).get("token_type", ""), SharedPreferencesUtils.getInstance(mContext).get("access_token", ""));
    }

    @JavascriptInterface
    public void setLeftBackButtonEvent(String a) { // 返回事件
        // Same rules as the bar's back arrow, run on the UI thread because WebView navigation must
        // happen there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = getBundle();
                if (bundle != null && bundle.getBoolean("isClose", false)) {
                    finish();
                    return;
                }
                if (wb.canGoBack()) {
                    wb.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void setLeftCloseButtonEvent(String a) { // 关闭页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void setNavBarButtons(String str) {
        // Rebuilds the bar from the page's JSON. The left group gets a back control, a close
        // control and capped custom buttons; then come the centre title and the uncapped right
        // buttons; the pagestyle sets the bar alpha and the WebView padding.
        LogUtils.e("----str--" + str);
        // The slot count and the presenter's stored views are reset before parsing, so each call
        // starts a fresh layout.
        count = 4;
        mPresenter.clearArr();
        final WebTopBarBean bean = JsonUtils.getBaseBean(str, WebTopBarBean.class);
        // Stored for the scroll callback before the UI thread has applied it.
        webTopBarBean = bean;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the old bar items so that repeated calls replace them rather than add to
                // them.
                topbar.clear();
                if (bean.getLeft() != null) {
                    if (TextUtils.isEmpty(bean.getLeft().getTitle())) {
                        // With no left title, a back arrow is shown when "back" is empty or
                        // "true". Any other value, for example "false", leaves no arrow.
                        if (!(TextUtils.isEmpty(bean.getLeft().getBack()) || bean.getLeft().getBack().equals("true"))) {
                            //把三枚图标都移除掉  没有返回箭头

                        } else {
                            // Pagestyle 2 uses the white arrow and does not use up a slot; the
                            // other styles use the dark arrow and take one.
                            if (bean.getPagestyle() == 2) {
                                topbar.setBackListener(R.mipmap.icon_white_return, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = getBundle();
                                        if (bundle != null && bundle.getBoolean("isClose", false)) {
                                            finish();
                                            return;
                                        }
                                        if (wb.canGoBack()) {
                                            wb.goBack();
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                count -- ;
                                topbar.setBackListener(R.mipmap.icon_return, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = getBundle();
                                        if (bundle != null && bundle.getBoolean("isClose", false)) {
                                            finish();
                                            return;
                                        }
                                        if (wb.canGoBack()) {
                                            wb.goBack();
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                            }

                        }

                    } else {
                        // A left title replaces the back arrow with a text button that calls the
                        // page's handler instead of navigating.
                        count -- ;
                        topbar.setBtnCancelOnClick(bean.getLeft().getTitle(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBackJs(bean.getLeft().getCallhandler());
                            }
                        });
                    }
                    // The close icon follows the same rule as back: empty or "true" shows it. Only
                    // the dark icon takes a slot.
                    if (TextUtils.isEmpty(bean.getLeft().getClose()) || bean.getLeft().getClose().equals("true")) {
                        if (bean.getPagestyle() == 2) {
                            topbar.setFinishListener(R.mipmap.icon_white_finish, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });

                        } else {
                            count -- ;
                            topbar.setFinishListener(R.mipmap.icon_finish, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }

                    }


                    if (bean.getLeft().getBtns() != null && bean.getLeft().getBtns().size() > 0) {
                        // The count is capped at the list size. Example: style 0 with back and
                        // close leaves 4-2=2, so only the first 2 of 5 buttons appear; style 2
                        // keeps 4, so 4 appear.
                        if (count > bean.getLeft().getBtns().size()) {
                            count = bean.getLeft().getBtns().size();
                        }
                        for (int j = 0; j < count; j++) {
                            final AppBarBean barBean = bean.getLeft().getBtns().get(j);
                            // An item with no title becomes an image button; any item with a title
                            // becomes a text button with its normal and change colours.
                            if (TextUtils.isEmpty(barBean.getTitle()) && barBean != null) {
                                if (mPresenter != null)
                                    topbar.addLeftView(mPresenter.getImageView(true, barBean, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callBackJs(barBean.getCallhandler());
                                        }
                                    }));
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

                } else {

                    // Without a left object, both back and close are shown, dark for pagestyle 0
                    // and white otherwise, and the slot count is not used.
                    topbar.setBackListener(bean.getPagestyle() == 0 ? R.mipmap.icon_return : R.mipmap.icon_white_return, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = getBundle();
                            if (bundle != null && bundle.getBoolean("isClose", false)) {
                                finish();
                                return;
                            }
                            if (wb.canGoBack()) {
                                wb.goBack();
                            } else {
                                finish();
                            }
                        }
                    });
                    topbar.setFinishListener(bean.getPagestyle() == 0 ? R.mipmap.icon_finish : R.mipmap.icon_white_finish, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                if (bean.getCenter() != null) {
                    topbar.setTitle(bean.getCenter().getTitle());
                    topbar.setLlCenterTitleOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBackJs(bean.getCenter().getCallhandler());
                        }
                    });

                    topbar.setIvCenterTitle(bean.getCenter().getImage());
                    if (!TextUtils.isEmpty(bean.getCenter().getPosition())) {
                        // The title is laid out off centre whenever the position is set to
                        // anything but "center".
                        topbar.setllTitle(!bean.getCenter().getPosition().equals("center"));
                    }
                    if (!TextUtils.isEmpty(bean.getCenter().getTitlecolor()))
                        topbar.setTitleTxtColor(bean.getCenter().getTitlecolor());
                } else {
                    // Without a centre object the title image is hidden and the colour goes back
                    // to the default.
                    topbar.setIvCenterTitleVisible(false);
                    topbar.setTitleTxtColor("#333333"); // 默认标题颜色
                }
                if (bean.getRight() != null) {
                    for (final AppBarBean barBean : bean.getRight()) {
                        // Right buttons have no slot cap. An image button is made only when there
                        // is no title and the image is not null; anything else becomes a text
                        // button.
                        if (TextUtils.isEmpty(barBean.getTitle()) && barBean.getImage() != null) {
                            if (mPresenter != null)
                                topbar.addRightView(mPresenter.getImageView(false, barBean, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callBackJs(barBean.getCallhandler());
                                    }
                                }));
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
                // Style 0 is an opaque bar with the page pushed below it. Styles 1 and 2 start
                // transparent with the page running under the bar, which the scroll callback then
                // fades. Any other value leaves the bar as it was.
                if (bean.getPagestyle() == 0) {  //白底黑字  没有
                    topbar.setBackgroundColorAlpha(255);
                    wb.setPadding(0, topbar.getHeight(), 0, 0);
                } else if (bean.getPagestyle() == 1) { //透明渐变
                    topbar.setBackgroundColorAlpha(0);
                    wb.setPadding(0, 0, 0, 0);
                } else if (bean.getPagestyle() == 2) { //白字黑底  banner图
                    topbar.setBackgroundColorAlpha(0);
                    wb.setPadding(0, 0, 0, 0);
                }
            }
        });

    }

    private void callBackJs(String cb) {
        // For example cb "onShare" loads "javascript:onShare()", so each handler must be a global
        // page function taking no arguments; a null cb produces "javascript:null()".
        wb.loadUrl(String.format("%s:%s()", "javascript", cb));
    }


    /**
     * Starts and stops CoreService with the Intent built in initSubViews, so these calls depend on
     * initSubViews having run first.
     */
    public void startServer() {
        startService(mService);
    }

    public void stopServer() {
        stopService(mService);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void houtai(String type) {
        LogUtils.e("-===========" + type);
        if (TextUtils.equals("切换到后台", type)) {
            wb.loadUrl("javascript:Submit_Paper()");
        }
    }

    class UpdateToken extends BroadcastReceiver { //此类实现token的更新

        @Override
        public void onReceive(Context context, Intent intent) {
            // A session update asks the page to refresh its token through its updateToken
            // function. The service-start branch loads port 8080 on the device's own local IP
            // address in the WebView.
            if (intent.getAction().equals("android.intent.action.USER_SESSION_UPDATE")) { // 更新js token 的值
                wb.loadUrl("javascript:updateToken()");
            } else if (intent.getAction().equals("android.intent.action.SERVICE_START")) {
                LogUtils.e("--------" + String.format("http://%s:8080", NetUtils.getLocalIPAddress().getHostAddress()));
                wb.loadUrl(String.format("http://%s:8080", NetUtils.getLocalIPAddress().getHostAddress()));
            }

        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
