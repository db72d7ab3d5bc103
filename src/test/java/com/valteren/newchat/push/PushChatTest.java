/*
 * Checks how a chat push from the second student reaches the app logged in as 张三: the conversation
 * row, the unread counts, notifications, the chat screen and the local message and room tables.
 * Each test logs in through loggedIn, opens the Messages list, then acts as the sender through ok
 * with the sender's own token. It then polls the UI or the shadow NotificationManager until the
 * push has been handled. liSiSends is the shared send step, and the msgId it returns lets the
 * withdraw test target the same message. Local state such as the night-window preferences or a
 * muted room is set directly on the helpers, between sends.
 */
package com.valteren.newchat.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** instantMessage and withdrawMessage pushes: what 张三 sees when 李四 writes to him. */
public class PushChatTest extends PushTestBase {
    /**
     * Writes the night-window bounds as 24-hour "HH:mm" strings, so 14:05 plus one hour becomes
     * "15:05".
     */
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    /** 李四 sends 张三 a text; returns its msgId. */
    static String liSiSends(String token, String text) {
        // A fresh random id per call keeps messages from one test distinct, and the same id is
        // also sent as the alert.
        String msgId = UUID.randomUUID().toString();
        // recId ME with imType "user" addresses a one-to-one text message to the logged-in
        // account, and ok fails the test unless the reply code is 200.
        ok("POST", "/im/api/v1/IMs", token, obj("msgId", msgId, "recId", ME, "imType", "user", "alert", msgId,
                "chatContentType", "txt", "content", obj("txt", text)));
        return msgId;
    }

    @Test
    public void instantMessageUpdatesConversationBadgeAndNotifies() throws Exception {
        // loggedIn returns only once the push alias status is stored as true, so the push sent
        // next can reach this device.
        HomeActivity home = loggedIn();
        RecyclerView list = messages(home);
        liSiSends(signIn(STUDENT2, STUDENT_PWD), "晚上一起去图书馆吗");

        // rowText waits for the row naming the sender, then returns all of that row's text, which
        // is also used as the failure message.
        String row = rowText(list, "李四");
        assertTrue(row, row.contains("晚上一起去图书馆吗"));
        // The Messages tab badge on the home screen must read exactly "1" after a single unread
        // message.
        await("badge", () -> "1".equals(text(home.findViewById(R.id.iv_msg_badge))));
        // Index 0 is the first notification the shadow NotificationManager recorded, and it is the
        // only one posted so far in this test.
        Notification n = notifications().get(0);
        assertEquals("李四", shadowOf(n).getContentTitle().toString());
        assertEquals("晚上一起去图书馆吗", shadowOf(n).getContentText().toString());

        // Firing the notification's PendingIntent records the started activity on the application
        // shadow, where the next line reads it back.
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withdrawMessageShowsTheMessageAsWithdrawn() {
        HomeActivity home = loggedIn();
        RecyclerView list = messages(home);
        String liSi = signIn(STUDENT2, STUDENT_PWD);
        String msgId = liSiSends(liSi, "这条发错了");
        // Waiting for the text in the conversation list makes sure the push is stored before the
        // chat is opened, so the chat loads it.
        rowText(list, "这条发错了");
        clickRow(list, "李四");
        SingleChatActivity chat = awaitNext(home, SingleChatActivity.class);
        RecyclerView lines = chat.findViewById(R.id.rv_list);
        await("message shown", () -> row(lines, "这条发错了") != null);

        // A PUT to the same IMs endpoint with the earlier msgId withdraws that message; it carries
        // no content.
        ok("PUT", "/im/api/v1/IMs", liSi, obj("msgId", msgId, "recId", ME, "imType", "user"));
        // Both conditions are needed: the withdrawn placeholder appears and the original text is
        // gone from the chat lines.
        await("withdrawn in the chat", () -> row(lines, "此消息已撤回") != null && row(lines, "这条发错了") == null);
        // The stored message keeps its id under the conversation "s1002", but its content type
        // turns to "sys".
        await("withdrawn in the store", () -> "sys".equals(MessageHelper.getInstance(chat).find("s1002", msgId).getChatContentType()));
    }

    /**
     * No notification inside the night window or for a muted conversation, but the conversation
     * still gets the message; a night window that does not hold the present time lets it through.
     */
    @Test
    public void nightWindowAndMutedConversationSuppressTheNotification() {
        HomeActivity home = loggedIn();
        RecyclerView list = messages(home);
        String liSi = signIn(STUDENT2, STUDENT_PWD);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(home);
        LocalTime now = LocalTime.now();
        prefs.put("night_disturbing", true);
        prefs.put("start_time", now.minusHours(1).format(HH_MM));
        // The window runs from one hour before to one hour after now, so at 14:30 it is "13:30" to
        // "15:30" and holds the present time.
        prefs.put("stop_time", now.plusHours(1).format(HH_MM));
        liSiSends(liSi, "第一条");
        rowText(list, "第一条");
        // The row check above proves the message was handled, so zero notifications here means it
        // was suppressed and not simply still pending.
        assertEquals(0, notifications().size());

        prefs.put("start_time", now.plusHours(1).format(HH_MM));
        // Both bounds now lie ahead, for example 15:30 to 16:30 at 14:30, while night_disturbing
        // stays true.
        prefs.put("stop_time", now.plusHours(2).format(HH_MM));
        liSiSends(liSi, "第二条");
        await("notification outside the window", () -> notifications().size() == 1);

        // Muting is set straight on the local room table, and the next line waits until the stored
        // room reads as muted.
        RoomHelper.getInstance(home).updateDisturbing("s1002", true);
        await("muted", () -> RoomHelper.getInstance(home).find("s1002").isDisturbing());
        // With the night window turned off, only the mute can suppress the third message.
        prefs.put("night_disturbing", false);
        liSiSends(liSi, "第三条");
        rowText(list, "第三条");
        // The unread count is 3 because every message counts, whether or not it raised a
        // notification.
        assertEquals("3", text(row(list, "第三条").findViewById(R.id.tv_unread)));
        assertEquals(1, notifications().size());
        // The single notification is still the one for the second message; the muted third one
        // added none.
        assertEquals("第二条", shadowOf(notifications().get(0)).getContentText().toString());
    }

    /** A group not cached yet: the conversation takes the group's name from the server. */
    @Test
    public void groupMessageNamesTheConversationAfterTheGroup() {
        HomeActivity home = loggedIn();
        RecyclerView list = messages(home);
        String msgId = UUID.randomUUID().toString();
        // recId "g1" with imType "group" sends to a group instead of a person, and the
        // conversation must then be named from the server.
        ok("POST", "/im/api/v1/IMs", signIn(STUDENT2, STUDENT_PWD), obj("msgId", msgId, "recId", "g1", "imType", "group",
                "alert", msgId, "chatContentType", "txt", "content", obj("txt", "班会改到周六")));

        String row = rowText(list, "计算机2101班级群");
        assertTrue(row, row.contains("班会改到周六"));
        await("notification", () -> notifications().size() == 1);
        assertEquals("计算机2101班级群", shadowOf(notifications().get(0)).getContentTitle().toString());
    }

    /** Sent while 张三 was logged out: the push waits for his device and arrives once the alias is bound. */
    @Test
    public void messageSentWhileLoggedOutArrivesAfterLogin() {
        // The message is sent before any login in this test, so the app can only receive it after
        // the alias is bound.
        liSiSends(signIn(STUDENT2, STUDENT_PWD), "你上线了回我一下");
        HomeActivity home = loggedIn();
        assertTrue(rowText(messages(home), "李四").contains("你上线了回我一下"));
    }
}
