/*
 * Robolectric tests for the Mine tab's notification switches, its night do-not-disturb hours and
 * its scan-to-log-in-on-the-web flow. Each test drives the app's own activities and checks the
 * result in two places: on screen, and in the account's entry in StandInServer, which is read
 * through StandInServer.read. The helpers chain the navigation. notifySettings goes from the Mine
 * tab to settings to notifications, and scan goes from the Mine tab to the capture screen to the
 * confirm screen, waiting with awaitNext at each step. Incoming messages are posted as STUDENT2,
 * so notifications and quiet hours are judged against an actual inbound message, read back through
 * Robolectric's notification and vibrator shadows.
 */
package com.valteren.newchat.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Vibrator;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.mine.ScanLoginActivity;
import com.valteren.newchat.activity.mine.SettingActivity;
import com.valteren.newchat.activity.mine.WeChatCaptureActivity;
import com.valteren.newchat.activity.mine.setting.NewMsgNotifyActivity;
import com.valteren.newchat.activity.mine.setting.NightNoDisturbingActivity;
import com.valteren.newchat.dbhelper.RoomHelper;

import java.util.Calendar;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Notification switches, night do-not-disturb, and scanning a code to log in on the web. */
public class MineNoticeTest extends com.valteren.newchat.AppTestBase {

    /**
     * Opens settings from the Mine tab, then the new-message notification screen. awaitQuiet is
     * the last step so callers read the switches only after pending work has settled, not while
     * the toggles may still hold their initial state.
     */
    private static NewMsgNotifyActivity notifySettings(HomeActivity home) {
        click(MineTest.mine(home).findViewById(R.id.ll_system_setting));
        SettingActivity settings = awaitNext(home, SettingActivity.class);
        click(settings.findViewById(R.id.ll_new_message_notify));
        NewMsgNotifyActivity notify = awaitNext(settings, NewMsgNotifyActivity.class);
        awaitQuiet();
        return notify;
    }

    private static JSONObject serverSettings() {
        // Takes a clone of the first student's notice settings inside read, so the returned object
        // is a copy and not the server's stored map entry.
        return StandInServer.read(s -> s.noticeSettings.get("s1001").clone());
    }

    /** 李四 sends me a text from his own device. */
    private static void peerSendsText(String text) {
        // Each call gets a fresh random msgId so repeated sends stay distinct. recId s1001
        // addresses the logged-in student, and the text is nested under content.txt as a txt
        // message.
        JSONObject body = new JSONObject().fluentPut("msgId", UUID.randomUUID().toString()).fluentPut("recId", "s1001")
                .fluentPut("imType", "user").fluentPut("chatContentType", "txt").fluentPut("content", new JSONObject().fluentPut("txt", text));
        // Sends while signed in as STUDENT2 and asserts code 200 here, so a rejected send fails on
        // this line and not as a later timeout inside await.
        assertEquals(200, call("POST", "http://gate.example/im/api/v1/IMs", signIn(STUDENT2, STUDENT_PWD), body).getIntValue("code"));
    }

    private static NotificationManager notifications() {
        // Uses the Robolectric application's manager; shadowOf on it lists the notifications that
        // have been posted.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationSwitchesAreSavedAndApplyToTheNextMessage() {
        HomeActivity home = MineTest.mineTab();
        NewMsgNotifyActivity notify = notifySettings(home);
        // The defaults before any change: vibration is on and the night setting shows as not
        // enabled.
        assertTrue(((android.widget.ToggleButton) notify.findViewById(R.id.tb_shock)).isChecked());
        assertEquals("未开启", text(notify.findViewById(R.id.tv_night_set_time)));

        // Clicking tb_shock and then tb_showmsg turns off vibration and detail display. The await
        // polls until the server holds an entry for s1001 with both flags false.
        click(notify.findViewById(R.id.tb_shock));
        click(notify.findViewById(R.id.tb_showmsg));
        await("switches saved", () -> StandInServer.read(s -> s.noticeSettings.containsKey("s1001")
                && !s.noticeSettings.get("s1001").getBooleanValue("vibratorStatus") && !s.noticeSettings.get("s1001").getBooleanValue("showDetailStatus")));
        // voiceStatus was never touched, so it must still be true on the server.
        assertTrue(serverSettings().getBooleanValue("voiceStatus"));
        assertFalse(((android.widget.ToggleButton) notify.findViewById(R.id.tb_shock)).isChecked());

        // The peer's message must now produce exactly one notification; the size check also rules
        // out duplicates.
        peerSendsText("明天图书馆见");
        await("notification", () -> shadowOf(notifications()).size() == 1);
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // Details hidden: the app's name and a general text stand for sender and message.
        assertEquals(notify.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(notify.getString(R.string.text_new_msg_notication_lable), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Vibration was switched off, so the shadow vibrator must not be running after the
        // notification.
        assertFalse(shadowOf((Vibrator) notify.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void switchesShowTheSettingsTheAccountHoldsOnTheServer() {
        // The settings change on the server before the screen opens, one PUT per key with the
        // false value in the query string. The toggles can only show them if the screen loads them
        // from the account.
        String token = signIn(STUDENT, STUDENT_PWD);
        for (String k : new String[]{"voiceStatus", "vibratorStatus"})
            assertEquals(200, call("PUT", "http://gate.example/noticepush/api/v1/NoticeSettings/" + k + "?" + k + "=false", token, new JSONObject()).getIntValue("code"));
        NewMsgNotifyActivity notify = notifySettings(MineTest.mineTab());
        assertFalse(((android.widget.ToggleButton) notify.findViewById(R.id.tb_voice)).isChecked());
        assertFalse(((android.widget.ToggleButton) notify.findViewById(R.id.tb_shock)).isChecked());
        // showDetailStatus was not changed, so its toggle still shows on.
        assertTrue(((android.widget.ToggleButton) notify.findViewById(R.id.tb_showmsg)).isChecked());
    }

    @Test
    public void nightDoNotDisturbSilencesMessagesInsideItsHours() {
        HomeActivity home = MineTest.mineTab();
        NewMsgNotifyActivity notify = notifySettings(home);
        click(notify.findViewById(R.id.tv_night_set_time));
        NightNoDisturbingActivity night = awaitNext(notify, NightNoDisturbingActivity.class);
        // The night screen starts with a start hour of 22.
        assertEquals("22", text(night.findViewById(R.id.tv_start_time_h)));

        // Turns night do-not-disturb on before the hours are picked.
        click(night.findViewById(R.id.tb_night_no_desturbing));
        // The quiet hours run from an hour ago to an hour from now.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Worked example: at hour 0 the start is (0+23)%24 = 23 and the stop is 1, so the window
        // wraps past midnight. At hour 14 it runs from 13 to 15.
        pickTime(night, R.id.ll_start_time, (hour + 23) % 24);
        pickTime(night, R.id.ll_stop_time, (hour + 1) % 24);
        // The server is expected to store zero-padded whole hours, such as 23:00.
        String start = String.format("%02d:00", (hour + 23) % 24), end = String.format("%02d:00", (hour + 1) % 24);
        assertEquals(String.format("%02d", (hour + 1) % 24), text(night.findViewById(R.id.tv_stop_time_h)));
        // Waits on nightStatus and endTime together, because the stop time is picked last.
        await("night hours saved", () -> StandInServer.read(s -> s.noticeSettings.get("s1001").getBooleanValue("nightStatus")
                && end.equals(s.noticeSettings.get("s1001").getString("endTime"))));
        assertEquals(start, serverSettings().getString("startTime"));

        peerSendsText("睡了吗？");
        // Waiting for room s1002 to appear locally proves the message arrived. settle then gives
        // any notification time to be posted, so zero here means silenced and not merely not yet
        // delivered.
        await("message stored", () -> RoomHelper.getInstance(night).findAll().stream().anyMatch(r -> "s1002".equals(r.getRoomId())));
        settle();
        assertEquals(0, shadowOf(notifications()).size());
    }

    /**
     * Opens the time picker for the given row, sets the hour with minute 0, and confirms.
     * getLatestDialog assumes the click just showed this picker.
     */
    private static void pickTime(NightNoDisturbingActivity night, int row, int hour) {
        click(night.findViewById(row));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The QR code a web page shows, as the camera sees it. */
    private static Bitmap qr(String text) throws Exception {
        // Encodes the text into a 240 by 240 QR matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] px = new int[240 * 240];
        // Paints set modules opaque black and all others opaque white. Pixels are row-major, so
        // the index is y*240+x, matching the stride of 240 passed to setPixels.
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) px[y * 240 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, 240, 0, 0, 240, 240);
        return b;
    }

    /**
     * Builds a QR bitmap from the app's scan-login prefix plus the key and feeds it straight to
     * the capture screen's decoder, with no camera involved. Decoding must succeed, the confirm
     * screen must open, and the capture screen must finish.
     */
    private static ScanLoginActivity scan(HomeActivity home, String key) throws Exception {
        click(MineTest.mine(home).findViewById(R.id.ll_scan));
        WeChatCaptureActivity capture = awaitNext(home, WeChatCaptureActivity.class);
        assertTrue(capture.decodeBitmap(qr("$$valteren$$scanCodeLogin:" + key)));
        ScanLoginActivity confirm = awaitNext(capture, ScanLoginActivity.class);
        assertTrue(capture.isFinishing());
        return confirm;
    }

    @Test
    public void scanningAWebCodeLogsInThereOnceOnly() throws Exception {
        HomeActivity home = MineTest.mineTab();
        // The first scan of key web-7f3a is confirmed, after which the server maps that key to
        // s1001.
        ScanLoginActivity confirm = scan(home, "web-7f3a");
        click(confirm.findViewById(R.id.tv_login));
        await("web login confirmed", confirm::isFinishing);
        assertEquals("登录成功", lastToast());
        assertEquals("s1001", StandInServer.read(s -> s.qrLogins.get("web-7f3a")));

        // The same code again: it has been used and the screen says so.
        ScanLoginActivity again = scan(home, "web-7f3a");
        // On a second confirm of the used key, the error text becomes visible and the confirm
        // screen stays open instead of finishing.
        click(again.findViewById(R.id.tv_login));
        await("refused", () -> again.findViewById(R.id.tv_error_msg).isShown());
        assertEquals("二维码已失效，请刷新后重试", text(again.findViewById(R.id.tv_error_msg)));
        assertFalse(again.isFinishing());

        // A code of somebody else's app is not followed.
        click(MineTest.mine(home).findViewById(R.id.ll_scan));
        WeChatCaptureActivity capture = awaitNext(home, WeChatCaptureActivity.class);
        // Text without the scan-login prefix still decodes, but it is not followed: the capture
        // screen finishes with a not-recognised toast.
        assertTrue(capture.decodeBitmap(qr("https://example.org/other")));
        await("not recognised", capture::isFinishing);
        assertEquals("无法识别此二维码", lastToast());
    }
}
