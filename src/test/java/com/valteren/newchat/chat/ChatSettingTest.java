package com.valteren.newchat.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.PictureBrowseActivity;
import com.valteren.newchat.activity.message.SearchChatHistoryActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.message.SingleChatSettingActivity;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.dbhelper.RoomHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Chat history search, the single-chat settings and the chat's pictures. */
public class ChatSettingTest extends ChatTestBase {
    /**
     * The peer's token from signIn. It is the sender credential passed to send and chatWithPeer,
     * so messages arrive in ME's chat from PEER.
     */
    private String peer;

    /**
     * Runs before every test, so each test has its own token for STUDENT2.
     */
    @Before
    public void peer() {
        peer = signIn(STUDENT2, STUDENT_PWD);
    }

    /**
     * Taps the chat's top-right icon and waits for the settings screen to be the next activity
     * started. It returns only once the peer's name is rendered, so callers can click without
     * racing the screen's load.
     */
    private static SingleChatSettingActivity settings(SingleChatActivity chat) {
        click(chat.findViewById(R.id.iv_right));
        SingleChatSettingActivity settings = awaitNext(chat, SingleChatSettingActivity.class);
        awaitText(settings.getWindow().getDecorView(), PEER_NAME);
        return settings;
    }

    /**
     * The history ends up with three messages: 图书馆三楼有空位 from the peer, 明天上午九点 from the peer, and
     * 那去图书馆吧 from ME. Searching "图书馆" matches the first and third, giving 2 rows. Searching "九点"
     * matches only the second, giving 1 row.
     */
    @Test
    public void historySearchFindsTheMatchingMessages() {
        // Posted before chatWithPeer, which sends its own first message, so this one is the oldest
        // in the history.
        send(peer, ME, "user", "txt", txt("图书馆三楼有空位"));
        SingleChatActivity chat = chatWithPeer(peer, "明天上午九点");
        typeAndSend(chat, "那去图书馆吧");
        // Waits for ME's message to leave the sending state, so it is stored before the search
        // runs.
        awaitSent(chat);
        SingleChatSettingActivity settings = settings(chat);
        click(settings.findViewById(R.id.tv_find_log));
        SearchChatHistoryActivity search = awaitNext(settings, SearchChatHistoryActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_list);
        type(search.findViewById(R.id.et_search), "图书馆");
        // Waiting for the newest match first means the adapter has refreshed before the count is
        // read.
        awaitText(results, "那去图书馆吧");
        assertNotNull(find(results, "图书馆三楼有空位"));
        assertEquals(2, results.getAdapter().getItemCount());
        type(search.findViewById(R.id.et_search), "九点");
        awaitText(results, "明天上午九点");
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void settingsMutePinOpenTheProfileAndDeleteTheFriend() {
        SingleChatActivity chat = chatWithPeer(peer, "周末见");
        SingleChatSettingActivity settings = settings(chat);

        click(settings.findViewById(R.id.iv_head_pic));
        PeopleDetailActivity profile = awaitNext(settings, PeopleDetailActivity.class);
        awaitText(profile.getWindow().getDecorView(), PEER_NAME);

        click(settings.findViewById(R.id.ib_no_disturb));
        // Muting has to reach both places: the server's imMuted entry under the "ME>PEER" key and
        // the local room's disturbing flag.
        await("muted", () -> Boolean.TRUE.equals(StandInServer.read(s -> s.imMuted.get(ME + ">" + PEER)))
                && RoomHelper.getInstance(settings).find(PEER).isDisturbing());
        click(settings.findViewById(R.id.ib_top_chat));
        await("pinned", () -> RoomHelper.getInstance(settings).find(PEER).getTop() == 1);

        click(settings.findViewById(R.id.btn_delete_friend));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete button opens a dialog, not an activity. Its text names the contact.
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("将联系人 Li Si 删除"));
        click(confirm.findViewById(R.id.btn_sure));
        // Confirming removes the local room, and the message query for the peer comes back empty.
        await("friend and chat deleted", () -> RoomHelper.getInstance(settings).find(PEER) == null
                && MessageHelper.getInstance(settings).findMsg(PEER, 0, 10).isEmpty());
        // The server side of the deletion is the follows entry under "ME>PEER".
        assertFalse(StandInServer.read(s -> s.follows.containsKey(ME + ">" + PEER)));
    }

    @Test
    public void chatPicturesOpenFullScreenAndSave() throws Exception {
        // The same URL serves as both the original and the thumbnail, each 640x400.
        String url = "http://gate.example/file/seed/cover-s1002.png";
        send(peer, ME, "user", "image", JSON.parseObject("{\"original\":{\"url\":\"" + url + "\",\"width\":640,\"height\":400},"
                + "\"min\":{\"url\":\"" + url + "\",\"width\":640,\"height\":400}}"));
        SingleChatActivity chat = chatWithPeer(peer, "黑板上的题");
        // row climbs from the text view showing PEER_NAME up to the list's direct child, and that
        // row's image view is tapped.
        click(row(chat.findViewById(R.id.rv_list), PEER_NAME).findViewById(R.id.iv_img));
        PictureBrowseActivity browse = awaitNext(chat, PictureBrowseActivity.class);
        // One child, because the chat holds a single picture.
        assertEquals(1, ((ViewGroup) browse.findViewById(R.id.ll_layout)).getChildCount());
        click(browse.findViewById(R.id.btn_save));
        await("saved", () -> "图片已保存".equals(lastToast()));
        // The saved file keeps the last path segment of the URL and goes under NewChat/Pictures on
        // external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "NewChat/Pictures/cover-s1002.png");
        assertTrue(saved.length() > 0);
        // Takes the first media-scanner broadcast. get() throws if none was sent, which fails the
        // test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
    }
}
