package com.valteren.newchat.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import standin.server.StandInServer;

/**
 * Test helpers of the Mine and Apps tests: calls of the server's HTTP API as a user with their own
 * token, and the taps a user makes on rows, swipe menus and action sheets.
 */
public final class MineHelp {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String auth;

    private MineHelp(String auth) {
        this.auth = auth;
    }

    /** The user logged in on the device (its stored token). */
    public static MineHelp as(Context app) {
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(app);
        return new MineHelp(sp.get("token_type", "") + " " + sp.get("access_token", ""));
    }

    /** A caller presenting this Authorization header (e.g. what a web page was handed). */
    public static MineHelp withAuth(String authorization) {
        return new MineHelp(authorization);
    }

    /** Another user, signed in on their own device with the password grant. */
    public static MineHelp login(String phone, String password) {
        JSONObject code = new MineHelp("").send("GET", "http://gate.example/usercenter/api/v1/ImageCode", null).getJSONObject("data");
        String id = code.getString("requestId");
        RequestBody form = new FormBody.Builder().add("client_id", "other").add("grant_type", "password").add("username", phone)
                .add("password", password).add("login_type", "").add("code_verifier", id + ":" + StandInServer.imageCode(id)).build();
        JSONObject token = JSON.parseObject(exec(new Request.Builder().url("http://gate.example/usercenter/connect/token").post(form).build()));
        return new MineHelp(token.getString("token_type") + " " + token.getString("access_token"));
    }

    /** One call; returns the reply envelope. */
    public JSONObject send(String method, String url, Object body) {
        Request.Builder b = new Request.Builder().url(url).header("Authorization", auth);
        b.method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body)));
        return JSON.parseObject(exec(b.build()));
    }

    private static String exec(Request request) {
        try (Response r = HTTP.newCall(request).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- taps ----

    /** The first TextView under view showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text where a user would: on the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the action sheet (or list dialog) shown last. */
    public static void pick(String item) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.valteren.newchat.R.id.rv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (screen(row).contains(item + "\n")) {
                // The sheet starts its exit animation after leaving the screen, where a device
                // never draws it; Robolectric would run it, and its end dismisses again, forever.
                ShadowView.setUseRealViewAnimations(true);
                try {
                    list.performItemClick(row, i, i);
                } finally {
                    ShadowView.setUseRealViewAnimations(false);
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The texts of a view tree, one a line, shown or not. */
    private static String screen(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(screen(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Swipes the row open and taps its menu button, as a user deletes a row. */
    public static void swipeAndTap(com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView list, int position, String button) {
        list.smoothOpenRightMenu(position);
        // The menu slides open frame by frame, as the screen is drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            list.getRootView().draw(frame);
        }
        tap(list.getLayoutManager().findViewByPosition(position), button);
    }

    /** The row's own view (inside the swipe frame), which takes the row's taps. */
    public static View row(RecyclerView list, int position) {
        View frame = list.getLayoutManager().findViewByPosition(position);
        View content = frame.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0 ? ((ViewGroup) content).getChildAt(0) : frame;
    }

    /** The fragment of this type shown in the activity (a tab). */
    public static <F extends android.support.v4.app.Fragment> F tab(android.support.v4.app.FragmentActivity a, Class<F> type) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Android's WebView inside the app's X5 web view: what the page runs in. */
    public static android.webkit.WebView page(View x5) {
        return (android.webkit.WebView) ((ViewGroup) x5).getChildAt(0);
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
