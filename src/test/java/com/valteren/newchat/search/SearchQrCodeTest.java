/*
 * These tests cover a group's QR code and scanned codes, without a real camera. frame draws a real
 * QR code of any text with zxing, and scan opens the camera screen from the Mine tab and passes
 * that frame to its decodeBitmap. The tests check that the group code screen shows the group and
 * saves the picture to storage. They check that texts with the app's prefix lead to a web page, to
 * a scan-login confirmation that the server records, or into the group chat. A user outside the
 * group joins it through the join screen and lands in its chat. scan and frame are static so
 * SearchMistakesTest can feed a foreign code the same way.
 */
package com.valteren.newchat.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.JoinGroupQrActivity;
import com.valteren.newchat.activity.address.ShowQRCodeActivity;
import com.valteren.newchat.activity.app.WebViewActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.GroupChatSettingActivity;
import com.valteren.newchat.activity.mine.ScanLoginActivity;
import com.valteren.newchat.activity.mine.WeChatCaptureActivity;
import com.valteren.newchat.fragment.home.MineFragment;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

import standin.server.StandInServer;

/** A group's QR code, scanning codes, and joining a group through its code. */
public class SearchQrCodeTest extends SearchTestBase {
    /** What the group QR code of g1 shared by 张三 holds. */
    static final String G1_BY_S1001 = "$$valteren$$groupid:g1:userId:s1001";

    /** A camera frame showing a QR code of the text, made with zxing core. */
    static Bitmap frame(String text) {
        try {
            // The UTF-8 hint lets the text carry characters outside Latin-1. The requested 300 by
            // 300 size sets the matrix width and height read below.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Pixels go in row-major order at y * width + x, so with width 300 the module at x 2,
            // y 1 lands at index 302. Dark modules become opaque black, all others opaque white.
            int[] px = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) px[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            return Bitmap.createBitmap(px, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // The checked WriterException becomes an AssertionError, so callers need no throws
            // clause and a bad text fails the test.
            throw new AssertionError(e);
        }
    }

    /** Mine tab → scan, and the camera sees a QR code of the text. */
    static WeChatCaptureActivity scan(HomeActivity home, String text) {
        click(home.findViewById(R.id.fl_mine));
        click(fragment(home, MineFragment.class).getView().findViewById(R.id.ll_scan));
        WeChatCaptureActivity camera = awaitNext(home, WeChatCaptureActivity.class);
        // The frame must be accepted (true) before the screen it leads to is checked.
        assertTrue(camera.decodeBitmap(frame(text)));
        return camera;
    }

    @Test
    public void groupQrCodeIsShownAndSaved() {
        // Marking g1 as saved by s1001 before login makes it appear in the contacts' groups tab,
        // which savedGroupChat goes through.
        StandInServer.read(s -> s.groups.get("g1").getJSONArray("saved").add("s1001"));
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        GroupChatActivity chat = savedGroupChat(home, "计算机2101班级群");
        click(chat.findViewById(R.id.iv_right));
        GroupChatSettingActivity settings = awaitNext(chat, GroupChatSettingActivity.class);
        // the QR row reads the group detail, so a user taps it once the detail is shown
        await("group detail", () -> text(settings.findViewById(R.id.tv_count_member)).equals("3" + settings.getString(R.string.text_persion)));
        click(settings.findViewById(R.id.rl_show_qrcode));
        ShowQRCodeActivity qr = awaitNext(settings, ShowQRCodeActivity.class);

        assertEquals("计算机2101班级群", text(qr.findViewById(R.id.tv_group_name)));
        ImageView code = qr.findViewById(R.id.iv_qrcode);
        // the picture the QR service made, in place of the placeholder (also shown on error)
        await("QR image loaded", () -> code.getDrawable() instanceof BitmapDrawable
                && shadowOf(code.getDrawable()).getCreatedFromResId() != R.mipmap.icon_img_bg);
        click(qr.findViewById(R.id.tv_save));
        assertEquals(qr.getString(R.string.text_save_photo_ok), lastToast());
        // The picture is saved under the external storage directory, in NewChat/Pictures, named
        // after the group id.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "NewChat/Pictures/g1.jpg");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void scannedCodesOpenWebPagesScanLoginAndTheGroupChat() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        WeChatCaptureActivity camera = scan(home, "$$valteren$$http://app.example/timetable");
        // After the prefix, a web address opens WebViewActivity with the address in its url
        // argument, prefix removed. The camera screen closes.
        assertEquals("http://app.example/timetable", param(awaitNext(camera, WebViewActivity.class)).getString("url"));
        assertTrue(camera.isFinishing());

        // scanCodeLogin: followed by a token opens a confirmation. Tapping login makes the server
        // map that token to the signed-in user, s1001.
        camera = scan(home, "$$valteren$$scanCodeLogin:pc-7f3a");
        ScanLoginActivity confirm = awaitNext(camera, ScanLoginActivity.class);
        click(confirm.findViewById(R.id.tv_login));
        await("signed in on the other device", () -> "s1001".equals(StandInServer.read(s -> s.qrLogins.get("pc-7f3a"))));
        await("confirm closed", confirm::isFinishing);
        assertEquals("登录成功", lastToast());

        // The signed-in student is already in g1, so the group code goes straight to its chat,
        // flagged as reached by scanning.
        camera = scan(home, G1_BY_S1001);
        GroupChatActivity chat = awaitNext(camera, GroupChatActivity.class);
        assertEquals("g1", param(chat).getString("roomId"));
        assertTrue(param(chat).getBoolean("isScanQRcodeChat"));
        assertTrue(screenText(chat.getWindow().getDecorView()).contains("计算机2101班级群"));
    }

    @Test
    public void aNonMemberJoinsTheGroupThroughItsCodeAndLandsInItsChat() {
        // This login is the user s1003, who is outside g1 until the join below. The same code
        // therefore leads to the join screen instead of the chat.
        HomeActivity home = login("13800000003", STUDENT_PWD);
        WeChatCaptureActivity camera = scan(home, G1_BY_S1001);
        JoinGroupQrActivity join = awaitNext(camera, JoinGroupQrActivity.class);
        await("group shown", () -> text(join.findViewById(R.id.tv_group_name)).equals("计算机2101班级群"));
        // The member count still shows the three members from before the join.
        assertEquals("3" + join.getString(R.string.text_persion), text(join.findViewById(R.id.tv_group_number)));

        click(join.findViewById(R.id.btn_add_joingroup));
        GroupChatActivity chat = awaitNext(join, GroupChatActivity.class);
        assertTrue(join.isFinishing());
        assertEquals("g1", param(chat).getString("roomId"));
        // Joining must add s1003 to g1's members on the server as well as opening the chat.
        assertTrue(StandInServer.read(s -> s.groups.get("g1").getJSONArray("members").contains("s1003")));
        assertTrue(screenText(chat.getWindow().getDecorView()).contains("计算机2101班级群"));
    }
}
