package com.valteren.newchat.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Push tests: the app runs logged in as 张三 (s1001) with the alias bound; the other user acts
 * through the server's HTTP API with a token of their own, and the push reaches the app through
 * the JPush stand-in.
 */
abstract class PushTestBase extends AppTestBase {
    static final String ME = "s1001", API = "http://api.example";

    /** Logs in as 张三 and waits until the push alias is bound (HomePresenter.init). */
    static HomeActivity loggedIn() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        await("alias bound", () -> (boolean) SharedPreferencesUtils.getInstance(home).get("jpush_alias_status", false));
        return home;
    }

    /** One API call as the owner of the token; checks the reply is OK and returns its data. */
    static Object ok(String method, String path, String token, Object body) {
        JSONObject reply = call(method, API + path, token, body);
        assertEquals(reply.toJSONString(), 200, reply.getIntValue("code"));
        return reply.get("data");
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Opens the Messages tab and returns its conversation list. */
    static RecyclerView messages(HomeActivity home) {
        return messagesTab(home).getView().findViewById(R.id.rv_list);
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
