/*
 * Tests the menu that a long press on a chat message opens, and the loading of older history by
 * pulling the message list down. The @Before signs the second student in. Each test then opens a
 * chat, through open or through the home screen, and reaches menu entries through menu. Results
 * are checked in several places: on screen, on the clipboard, in the local message store, and in
 * what the server recorded or pushed to the peer.
 */
package com.valteren.newchat.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.RecentChatActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.message.TranspondToGroupActivity;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.utils.JumpActivityUtils;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** What a long press on a message offers, and older messages. */
public class ChatMessageMenuTest extends ChatTestBase {
    /**
     * Session value that signIn returns for the second student; every send and call made on the
     * peer's behalf passes it.
     */
    private String peer;
    /**
     * Set by open, or directly by olderMessagesLoadOnPull; menu and the row lookups read messages,
     * so one of these must run first.
     */
    private SingleChatActivity chat;
    private RecyclerView messages;

    @Before
    public void peer() {
        peer = signIn(STUDENT2, STUDENT_PWD);
    }

    /**
     * Starts a chat with the peer, using first as the peer's opening message, and caches its
     * message list for row and find.
     */
    private void open(String first) {
        chat = chatWithPeer(peer, first);
        messages = chat.findViewById(R.id.rv_list);
    }

    /** Long-presses the message showing this text and taps menu entries (ll_right_more first for the second page); returns the menu. */
    private View menu(String message, int... entries) {
        // performLongClick returns true only if the bubble handled the press; otherwise no popup
        // opened and the lookups below would read a stale one.
        View bubble = row(messages, message).findViewById(R.id.fl_menu);
        assertTrue(bubble.performLongClick());
        // The latest popup window of the whole application is taken, so every id in entries must
        // belong to that popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With no entries the popup stays open and is returned for inspection; the caller must
        // dismiss it before another long press.
        for (int id : entries) click(popup.findViewById(id));
        settle();
        return popup;
    }

    @Test
    public void olderMessagesLoadOnPull() throws Exception {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rooms = list(messagesTab(home));
        // Each of the twelve messages is awaited in the room list before the next is sent, so they
        // arrive in order.
        for (int i = 1; i <= 12; i++) {
            send(peer, ME, "user", "txt", txt("第" + i + "条"));
            awaitText(rooms, "第" + i + "条");
        }
        chat = openChat(home, rooms, "第12条");
        messages = chat.findViewById(R.id.rv_list);
        // Opening shows only the newest 10, so messages 1 and 2 are not yet loaded.
        assertEquals(10, messages.getAdapter().getItemCount());
        assertNull(find(messages, "第1条"));
        // scrolled to the top, the user pulls the list down
        messages.scrollToPosition(0);
        settle();
        SwipeRefreshLayout pull = chat.findViewById(R.id.srl_refresh);
        // A 700-pixel downward drag: down at y=200, eighteen moves from 220 to 900 in steps of 40,
        // then up at 900.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int y = 220; y <= 900; y += 40) pull.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 300, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 300, 900, 0));
        // The spinner reports the pull when the frame that ends its animation is drawn; Robolectric
        // runs the animation without that frame, so the test gives the view its end.
        assertTrue(pull.isRefreshing());
        settle();   // the spinner's animation has run
        // The spinner is whichever of the layout's two children is not the list, so the child
        // order is not assumed.
        View spinner = pull.getChildAt(0) == messages ? pull.getChildAt(1) : pull.getChildAt(0);
        // Looked up on View, but Method.invoke dispatches virtually, so an override in the
        // spinner's own class is what runs.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
        // 12 is the 10 first shown plus the 2 older messages.
        await("older loaded", () -> messages.getAdapter().getItemCount() == 12);
        // The older messages are inserted above the top of the list, so it is scrolled back to the
        // top to bring message 1 into view.
        messages.scrollToPosition(0);
        awaitText(messages, "第1条");
        // The spinner stops once the older page has arrived.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        open("教室在A301");
        menu("教室在A301", R.id.ll_menu_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is checked as the first item of the primary clip.
        assertEquals("教室在A301", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void translateShowsTheTranslationUnderTheMessage() {
        open("你好#同学");
        menu("你好#同学", R.id.ll_menu_translate);
        View row = row(messages, "你好#同学");
        // The translation arrives later; row was looked up once and is polled until its
        // translation view turns visible.
        await("translated", () -> row.findViewById(R.id.tv_translation).getVisibility() == View.VISIBLE);
        // The '#' comes back as a separate token with spaces around it.
        assertEquals("hello # classmate", text(row.findViewById(R.id.tv_translation)));
    }

    @Test
    public void withdrawnMessagesLeaveBothSides() {
        open("刚才那条发错了吧");
        // Calling menu with no entries returns the open popup; the withdraw entry is hidden on a
        // message the peer sent.
        assertEquals(View.GONE, menu("刚才那条发错了吧").findViewById(R.id.ll_menu_withdraw).getVisibility());   // only my own
        // Dismissed so that the next long press opens a fresh popup, which menu then reads as the
        // latest one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        typeAndSend(chat, "作业明天交");
        awaitSent(chat);
        // Read from the server's record before withdrawing, since the row disappears afterwards.
        String msgId = lastSentBy(ME).getString("msgId");
        menu("作业明天交", R.id.ll_menu_withdraw);
        await("withdrawn", () -> find(messages, "作业明天交") == null);
        // The server keeps the message and marks it with a withdrawn key instead of removing it.
        assertTrue(StandInServer.read(s -> s.messages.get(msgId).containsKey("withdrawn")));
        JSONObject push = lastPushTo(PEER);
        assertEquals("withdrawMessage", push.getString("type"));
        // The push body is itself a JSON string, so it is parsed a second time to reach msgId.
        assertEquals(msgId, JSON.parseObject(push.getString("body")).getString("msgId"));

        // and the other way round: the peer takes back what they sent
        String theirs = StandInServer.read(s -> s.messages.values().stream().filter(m -> PEER.equals(m.getString("userId"))).findFirst().get().getString("msgId"));
        // The peer withdraws through the HTTP API directly; the body names the message, the
        // receiver and the chat type.
        call("PUT", "http://gate.example/im/api/v1/IMs", peer, JSON.parseObject("{\"msgId\":\"" + theirs + "\",\"recId\":\"" + ME + "\",\"imType\":\"user\"}"));
        // The withdrawn message is replaced in place by the notice, so its old text is gone.
        awaitText(messages, "此消息已撤回");
        assertNull(find(messages, "刚才那条发错了吧"));
    }

    @Test
    public void deleteRemovesTheMessageOnlyHere() {
        open("这条删掉");
        // Id of the peer's opening message, read from the server before deleting.
        String msgId = lastSentBy(PEER).getString("msgId");
        menu("这条删掉", R.id.ll_menu_delete);
        // Deleting asks for confirmation in a dialog first.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNull(find(messages, "这条删掉"));
        // The local store drops the message asynchronously, while the server copy (checked next)
        // stays.
        await("deleted here", () -> MessageHelper.getInstance(chat).find(PEER, msgId) == null);
        assertNotNull(StandInServer.read(s -> s.messages.get(msgId)));
    }

    @Test
    public void forwardingToAGroupListsTheSavedGroups() {
        // read is used here to change server state: adding ME to the group's saved list makes it a
        // saved group of mine.
        StandInServer.read(s -> s.groups.get(GROUP).getJSONArray("saved").add(ME));
        open("转到班级群");
        // Forwarding is started through JumpActivityUtils with the locally stored message, not
        // through the menu.
        JumpActivityUtils.getInstance(chat).jumpRecentChatActivity(MessageHelper.getInstance(chat).find(PEER, lastSentBy(PEER).getString("msgId")));
        RecentChatActivity recent = awaitNext(chat, RecentChatActivity.class);
        await("choices", () -> recent.findViewById(R.id.ll_select_group) != null);
        click(recent.findViewById(R.id.ll_select_group));
        RecyclerView groups = awaitNext(recent, TranspondToGroupActivity.class).findViewById(R.id.rv_list);
        await("saved group", () -> screenText(groups).contains(GROUP_NAME));
    }

    @Test
    public void textAndPicturesAreCollected() {
        String url = "http://gate.example/file/seed/cover-s1002.png";
        // An image message whose original and small versions share one URL and size.
        send(peer, ME, "user", "image", JSON.parseObject("{\"original\":{\"url\":\"" + url + "\",\"width\":640,\"height\":400},"
                + "\"min\":{\"url\":\"" + url + "\",\"width\":640,\"height\":400}}"));
        open("记得带学生证");
        // Collect sits on the menu's second page, so ll_right_more is tapped first.
        menu("记得带学生证", R.id.ll_right_more, R.id.ll_menu_collect);
        assertEquals("收藏成功", lastToast());

        View picture = row(messages, PEER_NAME).findViewById(R.id.fl_menu);   // the picture above the text
        // Long-pressed directly rather than through menu, which finds rows by message text and so
        // cannot target a picture.
        assertTrue(picture.performLongClick());
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_collect));
        // Two collections: the text from before and this picture.
        await("picture collected", () -> StandInServer.read(s -> s.collections.size()) == 2);
        assertEquals("收藏成功", lastToast());
        // Returns null only because read expects a result. The checks on c[0] and c[1] rely on the
        // collections coming back in the order they were made.
        StandInServer.read(s -> {
            JSONObject[] c = s.collections.values().toArray(new JSONObject[0]);
            assertEquals("chatText", c[0].getString("collectionType"));
            assertEquals("记得带学生证", c[0].getJSONObject("content").getString("content"));
            assertEquals("chatPicture", c[1].getString("collectionType"));
            assertEquals(url, c[1].getJSONObject("content").getJSONObject("image").getJSONObject("original").getString("url"));
            for (JSONObject one : c) assertEquals(PEER_NAME, one.getJSONObject("content").getString("name"));   // 来自 李四
            return null;
        });
    }
}
