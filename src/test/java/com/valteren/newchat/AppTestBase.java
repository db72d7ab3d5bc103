package com.valteren.newchat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.WelcomeActivity;
import com.valteren.newchat.base.BaseActivity;
import com.valteren.newchat.fragment.home.MessageFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

import standin.server.StandInServer;

/**
 * Drives the real screens against the server stand-in: a fresh server state and fresh app
 * singletons per test, permissions granted as a user would, and the main looper idled until the
 * server's answers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    /** Seed accounts of stubs/server/resources/standin/school.json. */
    protected static final String STUDENT = "13800000001", STUDENT2 = "13800000002", TEACHER = "13900000001";
    protected static final String STUDENT_PWD = "abc12345", TEACHER_PWD = "teach123";

    /**
     * App singletons that keep a Context or listeners, and okhttputils' (it keeps the HttpClient's
     * first OkHttpClient); Robolectric keeps statics between tests.
     */
    private static final String[] SINGLETONS = {
            "okhttp.HttpClient", "tool.ListenerManager", "tool.JPushManager", "tool.ShareManager",
            "utils.SoundUtil", "utils.SoundUtils", "utils.ImageUtils",
            "dbhelper.AddressListHelper", "dbhelper.ApprovalHelper", "dbhelper.DynamicRemindHelper",
            "dbhelper.GroupDetailHelper", "dbhelper.GroupUserHelper", "dbhelper.HeadHelper",
            "dbhelper.HomeDiscoverHelper", "dbhelper.HomePageHelper", "dbhelper.MessageHelper",
            "dbhelper.PeopleDetailHelper", "dbhelper.PeopleInfoHelper", "dbhelper.RoomHelper",
            "dbhelper.SystemMsgHelper", "dbhelper.UserFaceHelper", "dbhelper.UserInfoHelper",
            "dbhelper.UserSeacherAndNoticeHelper", "com.zhy.http.okhttp.OkHttpUtils"};

    /**
     * RxJava jobs on its background schedulers not yet run. RxJava (and these hooks) outlive a test,
     * as Robolectric keeps the classes of a sandbox.
     */
    private static final Set<Object> RX_JOBS = ConcurrentHashMap.newKeySet();

    static {
        RxJavaHooks.setOnScheduleAction(action -> {
            Object job = new Object();
            RX_JOBS.add(job);
            return () -> {
                try {
                    action.call();
                } finally {
                    RX_JOBS.remove(job);
                }
            };
        });
    }

    @Before
    public void freshServerAndApp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        RX_JOBS.clear();
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name.startsWith("com.") ? name : "com.valteren.newchat." + name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BaseActivity.PERMISSIONS);
        // An installed app is signed; Robolectric's package has no signature of its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("30820122")};
    }

    /**
     * The app's answers still in flight when a test ends would land in the next test (Robolectric
     * clears the main looper between tests, not the threads that post to it): let them arrive here.
     */
    @After
    public void appFinishedItsWork() {
        awaitQuiet();
    }

    /**
     * Idles the main looper until the app has nothing in flight: no HTTP call, RxJava job or LitePal
     * task running or queued, and no message due on the main looper.
     */
    protected static void awaitQuiet() {
        await("the app's requests and background work to finish", () -> {
            if (!backgroundIdle()) return false;
            // A marker through LitePal's task thread: once it ran, the tasks before it have posted their results.
            CountDownLatch marker = new CountDownLatch(1);
            new UpdateOrDeleteExecutor(() -> {
                marker.countDown();
                return 0;
            }).listen(null);
            try {
                if (!marker.await(5, TimeUnit.SECONDS)) return false;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return shadowOf(Looper.getMainLooper()).isIdle() && backgroundIdle();
        });
    }

    private static boolean backgroundIdle() {
        return RX_JOBS.isEmpty() && callsDone(staticField("com.zhy.http.okhttp.OkHttpUtils", "instance", "client"))
                && callsDone(staticField("com.valteren.newchat.okhttp.HttpClient", "mInstance", "okHttpClient"));
    }

    private static boolean callsDone(Object client) {
        return client == null || ((OkHttpClient) client).dispatcher().runningCallsCount() + ((OkHttpClient) client).dispatcher().queuedCallsCount() == 0;
    }

    /** The field of a singleton (without making one), or null. */
    private static Object staticField(String type, String instance, String field) {
        try {
            Field f = Class.forName(type).getDeclaredField(instance);
            f.setAccessible(true);
            Object o = f.get(null);
            if (o == null) return null;
            Field g = o.getClass().getDeclaredField(field);
            g.setAccessible(true);
            return g.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper (and its clock) until the condition holds, or fails after 10 s. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            SystemClock.sleep(0);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets the app settle: idles a while, and until the answers in flight have arrived. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        awaitQuiet();
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity that from started last, launched as Android would, checked to be of the given type. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return launch(type, intent);
    }

    /** Waits until from starts an activity of the given type, then launches it. */
    protected static <A extends Activity> A awaitNext(Activity from, Class<A> type) {
        final Intent[] seen = new Intent[1];
        await(type.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    seen[0] = i;
                    return true;
                }
            }
            return false;
        });
        return launch(type, seen[0]);
    }

    protected static void click(View view) {
        assertNotNull(view);
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** The first view of the given type in the tree, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The fragment of this type the activity shows (nested ones too), once its view is made. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        Object[] found = new Object[1];
        await(type.getSimpleName() + " shown", () -> (found[0] = fragment(activity.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            F inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Home, then the Messages tab. */
    protected static MessageFragment messagesTab(HomeActivity home) {
        click(home.findViewById(R.id.fl_message));
        MessageFragment f = fragment(home, MessageFragment.class);
        assertTrue(f.getView().isShown());
        return f;
    }

    /** Taps the item of the open ActionSheet (or other list dialog) that reads item. */
    protected static void sheet(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog open", d);
        ListView lv = d.findViewById(R.id.rv_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (text(v.findViewById(R.id.tv_content)).equals(item)) {
                // The sheet closes at the end of its exit animation, which the idle runs.
                lv.performItemClick(v, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + item);
    }

    /** The shown TextView with exactly this text under root, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text where a finger would: the innermost view under it that takes the tap (or the list row it sits in). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " shown in\n" + screenText(root), v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            click(v);
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            // A sheet that closed is off the screen, where a device runs no view animation;
            // Robolectric would run it on the clock, and the sheet's exit animation restarts itself.
            if (!list.isAttachedToWindow()) clearAnimations(list.getRootView());
            settle();
        }
    }

    private static void clearAnimations(View v) {
        v.clearAnimation();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clearAnimations(((ViewGroup) v).getChildAt(i));
    }

    /** The visible text of a view tree, one line per TextView. */
    protected static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** From the app's start to the login screen, as a user with nobody logged in meets it. */
    protected static com.valteren.newchat.activity.login.LoginNewActivity startLoggedOut() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return next(welcome, com.valteren.newchat.activity.login.LoginNewActivity.class);
    }

    /** Logs in through the login screen with phone and password (and the picture code shown). */
    protected static HomeActivity login(String phone, String password) {
        com.valteren.newchat.activity.login.LoginNewActivity login = startLoggedOut();
        String code = pictureCode(login);
        click(login.findViewById(R.id.ll_pawd));
        type(login.findViewById(R.id.et_username), phone);
        type(login.findViewById(R.id.et_pwd), password);
        type(login.findViewById(R.id.et_sing_code), code);
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_login));
        HomeActivity home = awaitNext(login, HomeActivity.class);
        settle();
        return home;
    }

    /**
     * The code of the picture the login screen shows, once the picture is in (the server's last code
     * is the screen's only then: another user may have signed in before).
     */
    protected static String pictureCode(Activity login) {
        ImageView image = login.findViewById(R.id.iv_sign_code);
        await("picture code", () -> image.getDrawable() != null);
        return StandInServer.lastImageCode();
    }

    // ---- another user, acting through the server's HTTP API ----

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Signs another user in as their app would (picture code, then the password grant); returns "Bearer token". */
    public static String signIn(String phone, String password) {
        String id = call("GET", "http://gate.example/usercenter/api/v1/ImageCode", null, null).getJSONObject("data").getString("requestId");
        RequestBody form = new FormBody.Builder().add("client_id", "other").add("grant_type", "password").add("username", phone)
                .add("password", password).add("login_type", "").add("code_verifier", id + ":" + StandInServer.imageCode(id)).build();
        JSONObject token = exec(new Request.Builder().url("http://gate.example/usercenter/connect/token").post(form));
        return token.getString("token_type") + " " + token.getString("access_token");
    }

    /** One API call with this Authorization (null: none) and JSON body; returns the reply envelope. */
    public static JSONObject call(String method, String url, String authorization, Object body) {
        Request.Builder b = new Request.Builder().url(url);
        if (authorization != null) b.header("Authorization", authorization);
        return exec(b.method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body))));
    }

    private static JSONObject exec(Request.Builder request) {
        try (Response r = HTTP.newCall(request.build()).execute()) {
            return JSON.parseObject(r.body().string());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
