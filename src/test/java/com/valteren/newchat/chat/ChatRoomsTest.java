/*
 * Tests the Messages tab's conversation list: unread counts on rows and on the tab, opening chats,
 * the reminder and notice rooms, pinning, deleting and marking all as read. Setup logs the student
 * in on a HomeActivity, takes the MessageFragment and its list, and signs the peer in. Messages
 * then arrive through the peer's sends and are awaited on the list. The badge helpers return text,
 * with an empty string meaning the badge is hidden.
 */
package com.valteren.newchat.chat;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.DynamicRemindActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.message.SystemMessageActivity;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.fragment.home.MessageFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;

import standin.server.StandInServer;

/** The conversation list of the Messages tab. */
public class ChatRoomsTest extends ChatTestBase {
    private HomeActivity home;
    private MessageFragment tab;
    private RecyclerView rooms;
    private String peer;

    @Before
    public void messagesTab() {
        home = login(STUDENT, STUDENT_PWD);
        tab = messagesTab(home);
        rooms = list(tab);
        peer = signIn(STUDENT2, STUDENT_PWD);
    }

    /**
     * Gives null when the room has no row, "" when its badge is hidden, and otherwise the badge
     * text; a cleared room is therefore "" and never "0".
     */
    private String unread(String room) {
        if (find(rooms, room) == null) return null;
        View badge = row(rooms, room).findViewById(R.id.tv_unread);
        return badge.getVisibility() == View.VISIBLE ? text(badge) : "";
    }

    /**
     * Same convention as unread, without the null case, since the tab badge view is always
     * present.
     */
    private String tabBadge() {
        View badge = home.findViewById(R.id.iv_msg_badge);
        return badge.getVisibility() == View.VISIBLE ? text(badge) : "";
    }

    /** Swipes the row open and taps its menu item. */
    private void swipeMenu(String room, String item) {
        // Each room row is a SwipeMenuLayout, so the row found by name can be cast.
        SwipeMenuLayout swipe = (SwipeMenuLayout) row(rooms, room);
        // The menu items only become tappable once the swipe has fully opened.
        swipe.smoothOpenRightMenu();
        settle();
        swipe.computeScroll();   // the frame that ends the swipe
        tap(swipe, item);
        settle();
    }

    private void peerMessagesMe(String text) {
        // Waiting for the text on the list guarantees that the room exists before the caller reads
        // its badge or row.
        send(peer, ME, "user", "txt", txt(text));
        awaitText(rooms, text);
    }

    @Test
    public void roomsShowUnreadCountsAndTheTabBadge() {
        peerMessagesMe("你好");
        peerMessagesMe("明天考试");
        send(peer, GROUP, "group", "txt", txt("班会改到周四"));
        awaitText(rooms, GROUP_NAME);
        // 3 is the total of both rooms: 2 direct messages plus 1 group message.
        await("badge", () -> "3".equals(tabBadge()));
        assertEquals("2", unread(PEER_NAME));
        assertEquals("1", unread(GROUP_NAME));
        // The row shows the newest message as its preview.
        assertTrue(screenText(row(rooms, PEER_NAME)).contains("明天考试"));
    }

    @Test
    public void openingAChatShowsItsMessagesAndClearsItsUnread() {
        peerMessagesMe("周末一起去图书馆吗");
        send(peer, GROUP, "group", "txt", txt("班会改到周四"));
        awaitText(rooms, GROUP_NAME);

        tap(rooms, PEER_NAME);
        SingleChatActivity chat = awaitNext(home, SingleChatActivity.class);
        assertEquals(PEER_NAME, chat.getTopBarTitle());
        awaitText(chat.findViewById(R.id.rv_list), "周末一起去图书馆吗");
        // Finishing the chat returns to the list; its unread count then clears asynchronously.
        chat.finish();
        await("single unread cleared", () -> "".equals(unread(PEER_NAME)));

        tap(rooms, GROUP_NAME);
        GroupChatActivity group = awaitNext(home, GroupChatActivity.class);
        assertEquals(GROUP_NAME, group.getTopBarTitle());
        awaitText(group.findViewById(R.id.rv_list), "班会改到周四");
        // The tab badge empties only once both rooms are read.
        await("group unread cleared", () -> "".equals(unread(GROUP_NAME)) && tabBadge().isEmpty());
    }

    @Test
    public void momentRemindersAndSystemNoticesOpenTheirLists() {
        // Picks one of my own moments from the server's data.
        String moment = StandInServer.read(s -> s.moments.values().stream().filter(m -> ME.equals(m.getString("userId")))
                .findFirst().get().getString("id"));
        // The peer likes my moment through the HTTP API, which should create a reminder for me.
        call("PUT", "http://gate.example/edudotapi/api/v1/Likes/" + moment, peer, JSON.parseObject("{\"likeType\":\"Moment\",\"isLike\":true}"));
        await("reminder", () -> "1".equals(unread("动态提醒")));
        tap(rooms, "动态提醒");
        DynamicRemindActivity remind = awaitNext(home, DynamicRemindActivity.class);
        awaitText(remind.getWindow().getDecorView(), PEER_NAME);
        await("reminder read", () -> "".equals(unread("动态提醒")));

        // the school's notice system pushes through the JPush cloud
        JPushInterface.deliver(ME, "系统通知", "下周一开学典礼", "{\"type\":\"systemMessage\",\"body\":"
                + JSON.toJSONString("{\"title\":\"开学典礼\",\"content\":\"下周一开学典礼\",\"ts\":" + System.currentTimeMillis()
                + ",\"cardType\":\"content\",\"triggerEvent\":\"none\"}") + "}");
        await("notice", () -> "1".equals(unread("系统通知")));
        tap(rooms, "系统通知");
        SystemMessageActivity notices = awaitNext(home, SystemMessageActivity.class);
        awaitText(notices.getWindow().getDecorView(), "下周一开学典礼");
        await("notice read", () -> "".equals(unread("系统通知")));
    }

    @Test
    public void pinningMovesARoomToTheTopAndUnpinningBack() {
        peerMessagesMe("你好");
        send(peer, GROUP, "group", "txt", txt("班会改到周四"));
        awaitText(rooms, GROUP_NAME);
        // Once the room is pinned, its swipe menu offers the cancel-pin label, which is checked
        // next.
        swipeMenu(PEER_NAME, "置顶聊天");
        assertNotNull(find(row(rooms, PEER_NAME), "取消置顶"));
        // a newer message in the other room reloads the list; the pinned room stays first
        send(peer, GROUP, "group", "txt", txt("收到请回复"));
        awaitText(rooms, "收到请回复");
        // The order of the rooms is read from where each name first appears in the list's
        // on-screen text.
        assertTrue(screenText(rooms).indexOf(PEER_NAME) < screenText(rooms).indexOf(GROUP_NAME));
        swipeMenu(PEER_NAME, "取消置顶");
        // After unpinning, the room with the newer message goes back to the top.
        send(peer, GROUP, "group", "txt", txt("明天见"));
        awaitText(rooms, "明天见");
        assertTrue(screenText(rooms).indexOf(GROUP_NAME) < screenText(rooms).indexOf(PEER_NAME));
    }

    @Test
    public void deletingARoomRemovesIt() {
        peerMessagesMe("你好");
        swipeMenu(PEER_NAME, "删除");
        assertNull(find(rooms, PEER_NAME));
        // The room is also removed from the local room table, asynchronously.
        await("room deleted", () -> RoomHelper.getInstance(home).find(PEER) == null);
    }

    @Test
    public void markingAllReadClearsEveryBadge() {
        peerMessagesMe("你好");
        send(peer, GROUP, "group", "txt", txt("班会改到周四"));
        awaitText(rooms, GROUP_NAME);
        await("badge", () -> "2".equals(tabBadge()));
        // btn_right on the tab's bar marks every room as read.
        click(tab.getView().findViewById(R.id.btn_right));
        await("all read", () -> "".equals(unread(PEER_NAME)) && "".equals(unread(GROUP_NAME)) && tabBadge().isEmpty());
        // Every stored room holds zero unread, not only the two shown.
        for (RoomBean r : RoomHelper.getInstance(home).findAll()) assertEquals(0, r.getUnRead());
    }
}
