/*
 * Logs the student in and tests the Apps tab: its grid and banners, their offline cache in
 * SharedPreferences, and the WebViewActivity pages they open. The activity registers itself as the
 * page's "android" JavaScript interface. The tests call its methods directly, as page script
 * would, and check what each one starts: dialogs, activities, or javascript: URLs loaded back into
 * the page. opensOutside and onBridgeThread are package-visible so that AppsTeacherTest can drive
 * the teacher workspace the same way.
 */
package com.valteren.newchat.apps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Gallery;

import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.app.WebViewActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.PictureBrowseActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.fragment.home.AppFragment;
import com.valteren.newchat.mine.MineHelp;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The student's app grid and banners, and a web page opened from it with the page's bridge. */
public class AppsWebTest extends AppTestBase {
    /**
     * These addresses serve both as request URLs and as the SharedPreferences keys under which the
     * app keeps the replies (read back in the offline test).
     */
    private static final String SLIDES = "http://gate.example/edudotapi/api/v1/Slides", APPS = "http://gate.example/edudotapi/api/v1/Apps";

    /** Opens the Apps tab and waits for the grid of the server's apps. */
    private static AppFragment appsTab(HomeActivity home) {
        click(home.findViewById(R.id.fl_app));
        AppFragment apps = fragment(home, AppFragment.class);
        // The grid is built from the server's reply, so a known app name is awaited before
        // anything is tapped.
        await("app grid", () -> find(apps.getView(), "宿舍报修") != null);
        return apps;
    }

    /** Logs in, opens the Apps tab and taps the app: its page opens in the web view. */
    private static WebViewActivity openApp(String app) {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        tap(appsTab(home).getView(), app);
        return awaitNext(home, WebViewActivity.class);
    }

    private static WebView page(Activity a) {
        return MineHelp.page(a.findViewById(R.id.wb));
    }

    private static WebViewActivity bridge(Activity a) {
        // The object registered as the "android" interface is the WebViewActivity itself, so
        // bridge calls are plain method calls on it.
        return (WebViewActivity) shadowOf(page(a)).getJavascriptInterface("android");
    }

    private static String loaded(Activity a) {
        return shadowOf(page(a)).getLastLoadedUrl();
    }

    /** Whether the page's client keeps a tapped link out of the page. */
    static boolean opensOutside(WebView page, String url) {
        // A dynamic proxy answers only getUrl and returns null for every other method. A client
        // calling a boolean method of the request, such as isForMainFrame, would get a
        // NullPointerException from the proxy.
        WebResourceRequest tap = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> "getUrl".equals(m.getName()) ? Uri.parse(url) : null);
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tap);
    }

    /** Runs a call of the page's script as a device does: on the bridge's own thread. */
    static void onBridgeThread(Runnable call) throws Exception {
        // FutureTask.get blocks until the call ends and rethrows its failure wrapped in
        // ExecutionException. The idle that follows runs whatever the call posted to the main
        // looper.
        java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<>(call, null);
        new Thread(task).start();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appGridAndBannersShowAndStayCachedOffline() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        AppFragment apps = appsTab(home);
        String grid = screenText(apps.getView());
        // The grid shows the server's group headings together with their app names.
        assertTrue(grid, grid.contains("教学服务") && grid.contains("课表") && grid.contains("生活服务") && grid.contains("校园卡"));
        Gallery banners = apps.getView().findViewById(R.id.gallery);
        // The server seeds two banners, so a count of 2 means the slides reply has been applied.
        await("banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(home);
        assertTrue(String.valueOf(sp.get(APPS, "")).contains("宿舍报修"));
        assertTrue(String.valueOf(sp.get(SLIDES, "")).contains("banner-library"));

        // The next start finds no network: the tab shows what was kept.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees "offline". The new HomeActivity must then
        // rebuild the grid and both banners from the cached replies.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity offline = launch(HomeActivity.class, new Intent());
        AppFragment cached = appsTab(offline);
        assertTrue(screenText(cached.getView()).contains("成绩查询"));
        assertEquals(2, ((Gallery) cached.getView().findViewById(R.id.gallery)).getAdapter().getCount());
    }

    @Test
    public void appAndBannerOpenInTheWebViewWithTheTokenForThePage() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        AppFragment apps = appsTab(home);
        tap(apps.getView(), "课表");
        WebViewActivity web = awaitNext(home, WebViewActivity.class);
        // The tapped app's page address is loaded, and its name becomes the title.
        assertEquals("http://app.example/timetable", loaded(web));
        assertEquals("课表", text(web.findViewById(R.id.tv_top_title)));

        // The page's script asks for the token and calls the server with it.
        String token = bridge(web).getToken("");
        // The token is the "Bearer <token>" form, and the server accepts it.
        assertTrue(token, token.startsWith("Bearer "));
        assertEquals(200, call("GET", APPS, token, null).getIntValue("code"));
        // A link within the site loads in the page; one to another site opens outside it, away from the bridge.
        assertFalse(opensOutside(page(web), "http://app.example/timetable/week2"));
        assertTrue(opensOutside(page(web), "http://www.example.org/"));
        // The outside link is started as an activity whose data is the link's address.
        assertEquals("http://www.example.org/", shadowOf(web).getNextStartedActivity().getDataString());
        // A renewed session is handed on to the page.
        web.sendBroadcast(new Intent("android.intent.action.USER_SESSION_UPDATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:updateToken()", loaded(web));

        Gallery banners = apps.getView().findViewById(R.id.gallery);
        await("banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        // Banner 1 is the library banner; clicking it opens its own page in a new WebViewActivity.
        banners.performItemClick(banners.getAdapter().getView(1, null, banners), 1, 1);
        assertEquals("http://app.example/library", loaded(awaitNext(home, WebViewActivity.class)));
    }

    @Test
    public void signInOpensItsPageOnceUnlessAForbiddenAppIsInstalled() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        AppFragment apps = appsTab(home);
        tap(apps.getView(), "签到");
        assertEquals("http://app.example/signin", loaded(awaitNext(home, WebViewActivity.class)));
        // One tap on sign-in starts exactly one page.
        assertNull(shadowOf(home).getNextStartedActivity());

        // One of the server's forbidden apps on the device: a warning instead of the page.
        PackageInfo forbidden = new PackageInfo();
        // The package name is one the server lists as forbidden. Installing it makes the same tap
        // show the warning dialog and start nothing.
        forbidden.packageName = "com.example.mocklocation";
        shadowOf(home.getPackageManager()).installPackage(forbidden);
        tap(apps.getView(), "签到");
        await("warning", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "系统检测出您正在使用异常应用，请先退出或卸载相关软件，才能进行签到") != null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pageScriptOpensChatsProfilesPickerImagesBarButtonsAndLocation() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled before the page opens, so that getLocation can answer
        // later.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WebViewActivity web = openApp("校园卡");
        WebViewActivity js = bridge(web);
        String lisi = "{\"userId\":\"s1002\",\"userName\":\"李四\",\"tel\":\"13800000002\"}";

        js.do_chat_or_callPhone(lisi);
        sheet("进入聊天");
        SingleChatActivity chat = awaitNext(web, SingleChatActivity.class);
        assertEquals("李四", text(chat.findViewById(R.id.tv_top_title)));
        // The same person again, this time choosing to call. The call intent dials the tel number
        // from the JSON.
        js.do_chat_or_callPhone(lisi);
        sheet("拨打电话");
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        // The same request made from the bridge's thread must still close the sheet after the
        // choice and place the call.
        onBridgeThread(() -> js.do_chat_or_callPhone(lisi));
        sheet("拨打电话");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("tel:13800000002", shadowOf(web).getNextStartedActivity().getDataString());

        js.do_jump_person_detail("{\"userId\":\"s1003\"}");
        PeopleDetailActivity person = awaitNext(web, PeopleDetailActivity.class);
        // The profile loads from the server, so the person's name is awaited.
        await("profile", () -> screenText(person.getWindow().getDecorView()).contains("王五"));

        js.showPickerView(new String[]{"一食堂", "二食堂"});
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The confirm returns the first item because the wheel was not moved.
        assertEquals("javascript:callBackPickerView('一食堂')", loaded(web));

        js.presentImageView(new String[]{"http://gate.example/file/seed/banner-singer.png", "http://gate.example/file/seed/banner-library.png"});
        PictureBrowseActivity pictures = awaitNext(web, PictureBrowseActivity.class);
        // Both image URLs reach the browser as a list under "image" in the bundle.
        assertEquals(2, ((List<?>) pictures.getIntent().getBundleExtra("bundleParam").getSerializable("image")).size());

        // The JSON sets the bar: a center title, plus one right button whose callhandler names the
        // page function to call. With pagestyle 0, both back and finish show.
        js.setNavBarButtons("{\"pagestyle\":0,\"center\":{\"title\":\"余额查询\"},\"right\":[{\"title\":\"充值\",\"callhandler\":\"recharge\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("余额查询", text(web.findViewById(R.id.tv_top_title)));
        assertTrue(web.findViewById(R.id.iv_back).isShown() && web.findViewById(R.id.iv_finish).isShown());
        tap(web.findViewById(R.id.topbar), "充值");
        // Tapping the right button loads "javascript:" plus the callhandler plus "()".
        assertEquals("javascript:recharge()", loaded(web));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(117.7);
        here.setLatitude(39.03);
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is "longitude,latitude" from the last simulated fix, so 117.7 and 39.03 give
        // "117.7,39.03".
        assertEquals("117.7,39.03", js.getLocation(""));
    }

    @Test
    public void pageChecksItsRequests() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        WebViewActivity web = openApp("校园卡");
        WebViewActivity js = bridge(web);
        // A chat with oneself, or with nobody, is not offered.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        js.do_chat_or_callPhone("{\"userId\":\"s1001\",\"userName\":\"张三\"}");
        js.do_chat_or_callPhone("{\"userName\":\"无名\"}");
        // Neither call opened a new dialog: the latest dialog is still the one seen before.
        assertSame(before, ShadowDialog.getLatestDialog());

        // Location with the GPS off: no place, and the user is sent to the location settings.
        assertEquals("", js.getLocation(""));
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前应用需要打开定位服务", text(ask.findViewById(android.R.id.message)));
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button starts the location settings for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(web).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void pageImageIsSavedFileChosenForUploadAndFilePreviewed() {
        WebViewActivity web = openApp("宿舍报修");
        WebView page = page(web);

        // Long press on an image of the page, then "save to album".
        String image = "http://gate.example/file/seed/banner-singer.png";
        // The hit-test result makes the long-press handler see an image at this URL. The handler
        // is then fetched from View's private listener info and called directly.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        // The press reaches the listener the app set on the web view.
        Object listeners = ReflectionHelpers.getField(page, "mListenerInfo");
        ((View.OnLongClickListener) ReflectionHelpers.getField(listeners, "mOnLongClickListener")).onLongClick(page);
        sheet("保存到相册");
        await("saved", () -> "图片已保存".equals(lastToast()));
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "NewChat/Pictures").listFiles();
        // Exactly one non-empty file lands in NewChat/Pictures. A broadcast carrying its Uri is
        // also sent, which is the request to scan it into the media store.
        assertEquals(1, saved.length);
        assertTrue(saved[0].isFile() && saved[0].length() > 0);
        assertTrue(shadowOf(web.getApplication()).getBroadcastIntents().stream().anyMatch(i -> Uri.fromFile(saved[0]).equals(i.getData())));   // the media scan

        // The page's file input: the picker comes up, and the chosen file goes back to the page.
        final Uri[][] chosen = new Uri[1][];
        // The callback stores whatever the chooser returns. Feeding RESULT_OK with a data Uri back
        // to the activity must deliver that Uri as a one-element array.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri photo = Uri.fromFile(saved[0]);
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);

        // A file link of the page opens in the app that views it.
        bridge(web).onPreviewFiles("http://gate.example/file/u1/报修须知.pdf");
        // onPreviewFiles starts ACTION_VIEW on the file's URL, which leaves the choice of viewer
        // to the system.
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://gate.example/file/u1/报修须知.pdf", view.getDataString());
    }
}
