/*
 * Tests sending from a chat: text, a message refused and then resent, an emoji in a group, a
 * gallery picture, a camera photo, voice, and a collected moment sent as a card. Each test acts
 * through the UI and waits on awaitSent. It then checks the message the server stored from ME
 * (lastSentBy) and the push the other side received (lastPushTo). Gallery answers the app's image
 * queries from a static list, writePhoto produces JPEG bytes, and assertPictureSent, shared by
 * both picture tests, reads the uploaded bytes back from the server.
 */
package com.valteren.newchat.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.mine.MyCollectionActivity;
import com.valteren.newchat.utils.SoundUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

/** Sending from a chat: what this device sends reaches the server and is pushed to the other side. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSendTest extends ChatTestBase {
    private String peer;

    @Before
    public void peer() {
        peer = signIn(STUDENT2, STUDENT_PWD);
    }

    @Test
    public void textReachesTheOtherSideAndBlankIsNotSent() {
        SingleChatActivity chat = chatWithPeer(peer, "在吗");
        RecyclerView messages = chat.findViewById(R.id.rv_list);
        // The item count is compared before and after, and the server is checked for no message
        // from ME, to prove the blank input went nowhere.
        int before = messages.getAdapter().getItemCount();
        typeAndSend(chat, "   ");   // blank input is not sent
        assertEquals(before, messages.getAdapter().getItemCount());
        assertNull(lastSentBy(ME));

        typeAndSend(chat, "在的，什么事");
        awaitSent(chat);
        // The input box is emptied after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
        JSONObject sent = lastSentBy(ME);
        assertEquals(PEER, sent.getString("recId"));
        // The content is stored as a JSON string with a single txt key.
        assertEquals("{\"txt\":\"在的，什么事\"}", sent.getString("content"));
        assertEquals("在的，什么事", lastPushTo(PEER).getString("message"));
    }

    @Test
    public void messageRefusedByTheServerShowsFailedAndIsResentByTappingTheMark() {
        SingleChatActivity chat = chatWithPeer(peer, "别再发了");
        // The peer blocks ME, so the next send is refused.
        call("PUT", "http://gate.example/edudotapi/api/v1/Blacks/" + ME, peer, JSON.parseObject("{\"isBlack\":true}"));
        typeAndSend(chat, "对不起");
        RecyclerView messages = chat.findViewById(R.id.rv_list);
        View failed = row(messages, "对不起").findViewById(R.id.iv_fail);
        await("failed", () -> failed.getVisibility() == View.VISIBLE);
        assertEquals("消息已发出，但被对方拒收了", lastToast());
        // A refused message is not stored on the server.
        assertNull(lastSentBy(ME));

        // Unblocked again, tapping the failed mark resends the same text.
        call("PUT", "http://gate.example/edudotapi/api/v1/Blacks/" + ME, peer, JSON.parseObject("{\"isBlack\":false}"));
        click(failed);
        awaitSent(chat);
        assertEquals("{\"txt\":\"对不起\"}", lastSentBy(ME).getString("content"));
        assertEquals("对不起", lastPushTo(PEER).getString("message"));
    }

    @Test
    public void emojiInTheGroupReachesEveryMember() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rooms = list(messagesTab(home));
        send(peer, GROUP, "group", "txt", txt("班会改到周四"));
        awaitText(rooms, GROUP_NAME);
        tap(rooms, GROUP_NAME);
        GroupChatActivity chat = awaitNext(home, GroupChatActivity.class);

        chatMenu(chat, 4);   // emoji panel
        GridView faces = find(chat.findViewById(R.id.fl_content), GridView.class);
        // Clicks the first face in the grid at position 0.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        String face = ((EditText) chat.findViewById(R.id.et_content)).getText().toString();
        // The face goes into the input box as a bracketed code, which is also what gets sent and
        // pushed.
        assertEquals("[微笑]", face);
        click(chat.findViewById(R.id.btn_send));
        awaitSent(chat);
        assertEquals(GROUP, lastSentBy(ME).getString("recId"));
        assertEquals(face, lastPushTo(PEER).getString("message"));
        // A second group member also receives the push.
        assertEquals(face, lastPushTo("t2001").getString("message"));
    }

    /** The device's picture store (MediaStore): the photos on the phone, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it is shared across tests; the gallery test clears it before adding its
         * photo.
         */
        static final List<String> PHOTOS = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and order: it returns the list in order, with ids 1 to n
         * and each path in the DATA column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < PHOTOS.size(); i++) c.addRow(new Object[]{i + 1, PHOTOS.get(i)});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo as a camera writes it: a 640x480 JPEG. */
    private static void writePhoto(OutputStream out, int color) throws Exception {
        // Closes out when done, so callers pass a fresh stream and must not write to it again.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The picture message just sent: uploaded, stored by the server and pushed to the peer. */
    private byte[] assertPictureSent(SingleChatActivity chat) {
        awaitSent(chat);
        JSONObject sent = lastSentBy(ME);
        assertEquals("image", sent.getString("chatContentType"));
        String url = JSON.parseObject(sent.getString("content")).getJSONObject("original").getString("url");
        // File id: the path segment after "/file/", so ".../file/abc/x.png" gives "abc".
        String file = url.substring(url.indexOf("/file/") + 6).split("/")[0];
        byte[] data = StandInServer.read(s -> s.files.get(file).data);
        assertTrue(data.length > 0);
        assertEquals("[图片]", lastPushTo(PEER).getString("message"));
        return data;
    }

    @Test
    public void pictureFromTheGalleryIsSent() throws Exception {
        // The photo is written into DCIM under external storage before the gallery is registered.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "IMG_0001.jpg");
        writePhoto(new FileOutputStream(photo), Color.BLUE);
        SingleChatActivity chat = chatWithPeer(peer, "发张照片看看");
        Gallery.PHOTOS.clear();
        Gallery.PHOTOS.add(photo.getAbsolutePath());
        // Registered under MediaStore's authority, so the app's image queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        chatMenu(chat, 1);
        View panel = chat.findViewById(R.id.fl_content);
        RecyclerView grid = panel.findViewById(R.id.rv_list);
        // Waits both for the adapter to hold the photo and for its cell to be laid out, so
        // getChildAt(0) exists.
        await("gallery", () -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        // The peer blocks ME before sending, so the picture is refused.
        call("PUT", "http://gate.example/edudotapi/api/v1/Blacks/" + ME, peer, JSON.parseObject("{\"isBlack\":true}"));
        click(grid.getChildAt(0));
        click(panel.findViewById(R.id.btn_send));
        assertEquals(View.GONE, panel.getVisibility());
        // refused: the picture shows failed, and tapping the mark sends it again
        RecyclerView messages = chat.findViewById(R.id.rv_list);
        View[] failed = new View[1];
        await("failed", () -> {
            // The newest message is the last adapter position; its holder can be null until laid
            // out, and the array lets the lambda hand back the mark it found.
            RecyclerView.ViewHolder h = messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1);
            return h != null && (failed[0] = h.itemView.findViewById(R.id.iv_fail)).getVisibility() == View.VISIBLE;
        });
        call("PUT", "http://gate.example/edudotapi/api/v1/Blacks/" + ME, peer, JSON.parseObject("{\"isBlack\":false}"));
        click(failed[0]);
        assertPictureSent(chat);
    }

    @Test
    public void photoTakenWithTheCameraIsSent() throws Exception {
        // a device keeps its public folders (DCIM) in the external storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Clearing the cached roots makes FileProvider read them again under the directory set
        // above.
        Field roots = FileProvider.class.getDeclaredField("sCache");   // the roots of an earlier test's storage
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SingleChatActivity chat = chatWithPeer(peer, "拍一下黑板");
        chatMenu(chat, 2);
        // The camera is launched for a result, so the test plays the camera app's part itself.
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where it was asked to, then answers RESULT_OK
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(chat.getContentResolver().openOutputStream(out), Color.GREEN);
        // taken upright: the landscape frame carries its turn in EXIF, and goes up turned
        ExifInterface exif = new ExifInterface(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), out.getLastPathSegment()).getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        byte[] sent = assertPictureSent(chat);
        Bitmap up = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // The photo was written 640x480; if its EXIF rotation was applied before upload, the
        // result is taller than wide. The message shows the size it had.
        assertTrue(up.getWidth() + "x" + up.getHeight(), up.getHeight() > up.getWidth());
    }

    @Test
    public void voiceIsRecordedAndSentAndAReceivedOneIsPlayed() throws Exception {
        String clip = "http://gate.example/file/seed/news-radio.wav";
        // A 5-second audio message from the peer, shown in its row as "5''".
        send(peer, ME, "user", "audio", JSON.parseObject("{\"url\":\"" + clip + "\",\"duration\":5}"));
        SingleChatActivity chat = chatWithPeer(peer, "听一下广播");
        RecyclerView messages = chat.findViewById(R.id.rv_list);
        View received = row(messages, "5''");
        assertEquals(View.VISIBLE, received.findViewById(R.id.iv_voice_tip).getVisibility());
        // Registers a 5000 ms duration for the clip URL so the shadow player can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(5000, 0));
        click(received.findViewById(R.id.fl_menu));
        assertTrue(SoundUtil.getInstance().isPlay());
        assertEquals(View.GONE, received.findViewById(R.id.iv_voice_tip).getVisibility());
        click(received.findViewById(R.id.fl_menu));   // a second tap stops it
        assertFalse(SoundUtil.getInstance().isPlay());

        chatMenu(chat, 0);
        View button = chat.findViewById(R.id.ib_record);
        // Pressing the record button starts recording; releasing it later ends and sends.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // the microphone records into the file the recorder was given (Robolectric's recorder writes nothing)
        Field f = SoundUtil.class.getDeclaredField("mRecorder");
        f.setAccessible(true);
        String path = shadowOf((MediaRecorder) f.get(SoundUtil.getInstance())).getOutputPath();
        // 6-byte header plus 50 frames of 32 bytes (1606 bytes); at 20 ms a frame this makes 1 s.
        // Each frame starts with its header byte and the rest stays zero.
        byte[] amr = new byte[6 + 50 * 32];   // 1 s of AMR-NB frames
        System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
        for (int i = 0; i < 50; i++) amr[6 + i * 32] = 0x3C;
        try (FileOutputStream o = new FileOutputStream(path)) {
            o.write(amr);
        }
        TextView prompt = chat.findViewById(R.id.tv_prompt);
        // The prompt counts recorded seconds; "(1)" means the one-second file has been seen.
        await("1 s recorded", () -> text(prompt).contains("(1)"));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        awaitSent(chat);
        JSONObject sent = lastSentBy(ME);
        assertEquals("audio", sent.getString("chatContentType"));
        JSONObject voice = JSON.parseObject(sent.getString("content"));
        assertEquals(1, voice.getIntValue("duration"));
        String file = voice.getString("url").substring(voice.getString("url").indexOf("/file/") + 6).split("/")[0];
        // The uploaded bytes match the recorded file exactly.
        assertArrayEquals(amr, StandInServer.read(s -> s.files.get(file).data));
        assertEquals("[语音]", lastPushTo(PEER).getString("message"));
    }

    @Test
    public void collectedMomentIsSentAsACard() {
        // ME's own session, needed to make the collect call as ME.
        String me = signIn(STUDENT, STUDENT_PWD);
        JSONObject moment = StandInServer.read(s -> s.moments.values().stream().filter(m -> PEER.equals(m.getString("userId"))).findFirst().get());
        // ME collects one of the peer's moments, so the picker offers it.
        call("POST", "http://gate.example/edudotapi/api/v1/Collections", me, JSON.parseObject("{\"targetId\":\"" + moment.getString("id") + "\"}"));

        SingleChatActivity chat = chatWithPeer(peer, "你收藏的那条发我");
        chatMenu(chat, 3);
        MyCollectionActivity picker = awaitNext(chat, MyCollectionActivity.class);
        RecyclerView collections = picker.findViewById(R.id.rv_list);
        awaitText(collections, moment.getString("content"));
        tap(collections, moment.getString("content"));
        // The picker finishes with its result, which is handed back to the chat by hand.
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // awaitSent returns the sent message's view, checked here for the moment's text.
        View card = awaitSent(chat);
        assertTrue(screenText(card).contains(moment.getString("content")));
        JSONObject sent = lastSentBy(ME);
        assertEquals("momentCollection", sent.getString("chatContentType"));
        assertEquals(moment.getString("content"), JSON.parseObject(sent.getString("content")).getString("content"));
        assertEquals("[链接]", lastPushTo(PEER).getString("message"));
    }
}
