package com.valteren.newchat.groups;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.GroupChatSettingActivity;
import com.valteren.newchat.activity.message.LookSchoolMateActivity;
import com.valteren.newchat.activity.message.fragment.GroupFragment;
import com.valteren.newchat.fragment.home.MessageFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

/**
 * Group screens as the student 张三 (s1001) meets them; the seed group g1 "计算机2101班级群"
 * (owner 刘洋 t2001, members 张三 and 李四) is where most jobs start. Other members act through the
 * server's HTTP API with their own token.
 */
public abstract class GroupsTestBase extends AppTestBase {
    static final String G1 = "g1", G1_NAME = "计算机2101班级群";

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private final List<Activity> forResult = new ArrayList<>();

    /** Server state of g1 before login: its owner and who else joins (every member has it saved). */
    static void g1(String owner, String... moreMembers) {
        StandInServer.read(s -> {
            JSONObject g = s.groups.get(G1);
            g.put("owner", owner);
            for (String m : moreMembers) g.getJSONArray("members").add(m);
            return null;
        });
    }

    static JSONObject group(String id) {
        return StandInServer.read(s -> s.groups.get(id) == null ? null : JSON.parseObject(JSON.toJSONString(s.groups.get(id))));
    }

    static JSONObject groupNamed(String name) {
        return StandInServer.read(s -> s.groups.values().stream().filter(g -> name.equals(g.getString("name"))).findFirst()
                .map(g -> JSON.parseObject(JSON.toJSONString(g))).orElse(null));
    }

    /** Waits until the server pushed this type to each of the users (pushes go out after the reply); all of them by receiver. */
    static Map<String, JSONObject> awaitPushes(String type, String... to) {
        Map<String, JSONObject> out = new HashMap<>();
        await(type + " pushed to " + Arrays.toString(to), () -> {
            for (JSONObject p : StandInServer.pushes()) if (type.equals(p.getString("type"))) out.put(p.getString("userId"), p);
            return out.keySet().containsAll(Arrays.asList(to));
        });
        return out;
    }

    /** Waits until from starts the given screen and launches it, keeping its lifecycle for back(). */
    protected <A extends Activity> A open(Activity from, Class<A> type) {
        final Intent[] seen = new Intent[1];
        await(type.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) seen[0] = i;
            }
            return seen[0] != null;
        });
        ShadowActivity.IntentForResult r;
        boolean result = false;
        while ((r = shadowOf(from).getNextStartedActivityForResult()) != null) result |= r.intent.filterEquals(seen[0]);
        ActivityController<A> c = Robolectric.buildActivity(type, seen[0]).setup();
        settle();
        controllers.put(c.get(), c);
        if (result) forResult.add(c.get());
        return c.get();
    }

    /** The child has finished: Android hands its result to the parent and resumes the parent. */
    protected void back(Activity child, Activity parent) {
        await(child.getClass().getSimpleName() + " finished", child::isFinishing);
        ActivityController<?> c = controllers.get(parent);
        c.pause().stop();
        ShadowActivity sc = shadowOf(child);
        if (forResult.contains(child)) shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
        c.restart().start().resume();
        settle();
    }

    /** Swipes the member's row open and taps its "删除" button. */
    static void swipeDelete(Activity del, String name) {
        SwipeMenuLayout row = (SwipeMenuLayout) row(del.findViewById(R.id.rv_list), name);
        row.smoothOpenRightMenu();
        settle();
        drawFrame(del);
        click((View) textView(row.findViewById(R.id.swipe_right), "删除").getParent());
    }

    /** Clicks the list row (under root) whose text holds the given text, once it is shown. */
    static void clickRow(View root, String text) {
        await("row " + text, () -> row(root, text) != null);
        View row = row(root, text);
        // a swipe-menu row wraps the adapter's item view, which takes the click
        if (row instanceof SwipeMenuLayout) row = ((ViewGroup) row.findViewById(R.id.swipe_content)).getChildAt(0);
        click(row);
    }

    static View row(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) if (screenText(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = row(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The TextView under root with exactly this text. */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = textView(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Draws one frame of the window, as the screen does after an animation step (scrollers move in computeScroll). */
    static void drawFrame(Activity a) {
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String shown(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** Messages tab -> the top bar's friends icon -> the schoolmates screen. */
    LookSchoolMateActivity lookSchoolMate(HomeActivity home) {
        click(home.findViewById(R.id.fl_message));
        click(fragment(home, MessageFragment.class).getView().findViewById(R.id.iv_back));
        return open(home, LookSchoolMateActivity.class);
    }

    /** Schoolmates -> "群组" tab -> the saved group -> its chat (kept in chat) -> the settings icon. */
    GroupChatSettingActivity settingsOf(HomeActivity home, String groupName) {
        LookSchoolMateActivity look = lookSchoolMate(home);
        click(look.findViewById(R.id.tv_group));
        clickRow(fragment(look, GroupFragment.class).getView(), groupName);
        return settingsOf(chat = open(look, GroupChatActivity.class));
    }

    GroupChatActivity chat;

    GroupChatSettingActivity settingsOf(GroupChatActivity chat) {
        click(chat.findViewById(R.id.iv_right));
        GroupChatSettingActivity settings = open(chat, GroupChatSettingActivity.class);
        await("group detail", () -> settings.<TextView>findViewById(R.id.tv_count_member).length() > 0);
        return settings;
    }

    // ---- another member acting through the server's HTTP API ----
    /** One API call that must succeed; returns the reply envelope. */
    static JSONObject ok(String method, String url, String authorization, JSONObject body) {
        JSONObject reply = call(method, url, authorization, body);
        assertTrue(url + " -> " + reply, reply.getIntValue("code") == 200);
        return reply;
    }
}
