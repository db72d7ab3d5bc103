package com.valteren.newchat.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.fragment.home.MessageFragment;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;

/**
 * Push tests: the app runs logged in as 张三 (s1001) with the alias bound; the other user acts
 * through the server's HTTP API with a token of their own, and the push reaches the app through
 * the JPush stand-in.
 */
abstract class PushTestBase extends AppTestBase {
    static final String ME = "s1001", API = "http://api.example";
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Logs in as 张三 and waits until the push alias is bound (HomePresenter.init). */
    static HomeActivity loggedIn() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        await("alias bound", () -> (boolean) SharedPreferencesUtils.getInstance(home).get("jpush_alias_status", false));
        return home;
    }

    /** Signs a user in from their own device (image code, then the password grant); the access token. */
    static String tokenOf(String phone, String password) {
        String id = call("GET", "http://gate.example/usercenter/api/v1/ImageCode", null, null).getJSONObject("data").getString("requestId");
        RequestBody form = new FormBody.Builder().add("client_id", "other").add("grant_type", "password").add("username", phone)
                .add("password", password).add("login_type", "").add("code_verifier", id + ":" + StandInServer.imageCode(id)).build();
        return JSON.parseObject(exec(new Request.Builder().url("http://gate.example/usercenter/connect/token").post(form).build()))
                .getString("access_token");
    }

    /** One API call as the owner of the token; checks the reply is OK and returns its data. */
    static Object ok(String method, String path, String token, Object body) {
        JSONObject reply = call(method, API + path, token, body);
        assertEquals(reply.toJSONString(), 200, reply.getIntValue("code"));
        return reply.get("data");
    }

    static JSONObject call(String method, String url, String token, Object body) {
        Request.Builder b = new Request.Builder().url(url);
        if (token != null) b.header("Authorization", "Bearer " + token);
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

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Opens the Messages tab and returns its conversation list. */
    static RecyclerView messages(HomeActivity home) {
        click(home.findViewById(R.id.fl_message));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) return f.getView().findViewById(R.id.rv_list);
        }
        throw new AssertionError("no Messages tab");
    }

    /** The list row that shows the given text, or null (the list is laid out first). */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the row that shows the text (inside the swipe-menu frame that may wrap it). */
    static void clickRow(RecyclerView list, String text) {
        await("row " + text, () -> row(list, text) != null);
        click(clickable(row(list, text)));
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) return v.hasOnClickListeners() ? v : null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    static String rowText(RecyclerView list, String text) {
        await("row " + text, () -> row(list, text) != null);
        return screenText(row(list, text));
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }
}
