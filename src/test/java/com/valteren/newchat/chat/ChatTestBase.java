package com.valteren.newchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;

import java.util.UUID;

import standin.server.StandInServer;

/** Chat tests: the other user acts through the server's HTTP API with their own token. */
abstract class ChatTestBase extends AppTestBase {
    static final String ME = "s1001", PEER = "s1002", PEER_NAME = "李四", GROUP = "g1", GROUP_NAME = "计算机2101班级群";

    /** The token's user sends a message of this kind to a user or group; returns its msgId. */
    static String send(String token, String to, String imType, String kind, Object content) {
        String msgId = UUID.randomUUID().toString();
        JSONObject body = new JSONObject();
        body.put("msgId", msgId);
        body.put("recId", to);
        body.put("imType", imType);
        body.put("alert", msgId);
        body.put("chatContentType", kind);
        body.put("content", content);
        assertEquals(200, call("POST", "http://gate.example/im/api/v1/IMs", token, body).getIntValue("code"));
        return msgId;
    }

    static JSONObject txt(String text) {
        JSONObject o = new JSONObject();
        o.put("txt", text);
        return o;
    }

    /** The stored server copy of the last message sent by a user. */
    static JSONObject lastSentBy(String itcode) {
        return StandInServer.read(s -> s.messages.values().stream().filter(m -> itcode.equals(m.getString("userId")))
                .reduce((a, b) -> b).orElse(null));
    }

    /** The last push the server handed to JPush for this user. */
    static JSONObject lastPushTo(String itcode) {
        return StandInServer.pushes().stream().filter(p -> itcode.equals(p.getString("userId"))).reduce((a, b) -> b).orElse(null);
    }

    /** From the start: logs in, the peer writes first, and the room is opened from the Messages tab. */
    static SingleChatActivity chatWithPeer(String peerToken, String first) {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rooms = list(messagesTab(home));
        send(peerToken, ME, "user", "txt", txt(first));
        awaitText(rooms, first);
        return openChat(home, rooms, first);
    }

    /** Taps the peer's room and waits until the chat shows this text. */
    static SingleChatActivity openChat(HomeActivity home, RecyclerView rooms, String shown) {
        tap(rooms, PEER_NAME);
        SingleChatActivity chat = awaitNext(home, SingleChatActivity.class);
        awaitText(chat.findViewById(R.id.rv_list), shown);
        return chat;
    }

    /** Taps an entry of the chat's menu bar: 0 voice, 1 gallery, 2 camera, 3 collection, 4 emoji. */
    static void chatMenu(Activity chat, int index) {
        RecyclerView menu = chat.findViewById(R.id.rv_menu);
        click(menu.findViewHolderForAdapterPosition(index).itemView);
    }

    /** Types into the chat's input and taps send. */
    static void typeAndSend(Activity chat, String text) {
        type(chat.findViewById(R.id.et_content), text);
        click(chat.findViewById(R.id.btn_send));
    }

    /** Waits until the last message of the chat shows as sent (no spinner, no failure mark). */
    static View awaitSent(Activity chat) {
        RecyclerView rv = chat.findViewById(R.id.rv_list);
        await("message sent", () -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
            return h != null && h.itemView.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE
                    && h.itemView.findViewById(R.id.iv_fail).getVisibility() != View.VISIBLE;
        });
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    /** Opens the Messages tab and returns its fragment. */
    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rv_list);
    }

    /** Waits until the view tree shows this text. */
    static void awaitText(View root, String text) {
        await("\"" + text + "\" shown", () -> screenText(root).contains(text));
    }

    /** The list row (direct child of the list) showing this text. */
    static View row(RecyclerView rv, String text) {
        View v = find(rv, text);
        assertNotNull("no row shows " + text + " in\n" + screenText(rv), v);
        while (v.getParent() != rv) v = (View) v.getParent();
        return v;
    }
}
