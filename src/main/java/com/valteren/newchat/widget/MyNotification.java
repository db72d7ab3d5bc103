/*
 * Posts chat notifications on the status bar, shaped by the first stored notice-preference record:
 * whether the title and text are shown, whether a sound plays and whether the device vibrates. A
 * tapped notification opens HomeActivity and clears itself, and cancelNotifity removes every
 * notification the app has posted.
 */
package com.valteren.newchat.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.application.MyApplication;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.UserSeacherAndNoticeBean;
import com.valteren.newchat.dbhelper.UserSeacherAndNoticeHelper;
import com.valteren.newchat.utils.SoundUtil;

/**
 * 通知栏
 */

public class MyNotification {

    /**
     * Every notice uses this one id, so notifications are kept apart only by the tag passed to
     * notify.
     */
    private static final int NOTIFYID_1 = 1;

    public static void notifity(Context context, MessageBean bean, String title) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void notifity(Context context, String title, String msg, String notice_id) {

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 获取一个Notification构建器
        Notification.Builder nb = null;
        // 点击后的意图
        Intent intent = new Intent(context, HomeActivity.class);
        // Request code 0 with no flags means every notification shares one PendingIntent for
        // HomeActivity.
        PendingIntent pit = PendingIntent.getActivity(context, 0, intent, 0);

        // 第一步：初始化构建器
        nb = new Notification.Builder(context);
        // 第二步：设置通知的基本信息：icon,title,text
        if (UserSeacherAndNoticeHelper.getInstance(context).findSeacherHistory().size() > 0) {
            // Only the first record is consulted, and the list is fetched twice: once for the size
            // check and once here.
            UserSeacherAndNoticeBean noticeBean = UserSeacherAndNoticeHelper.getInstance(context).findSeacherHistory().get(0);
            if (noticeBean.isIsshowdetail()) {
                nb.setContentTitle(title).setContentText(msg).setTicker(title).setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(true).setContentIntent(pit);
            } else {
                // With details hidden, the app name and a generic new-message label replace the
                // sender title and the message text, though the ticker still shows the title.
                nb.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getResources().getString(R.string.text_new_msg_notication_lable)).setTicker(title)
                        .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher)
                        .setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true)
                        .setContentIntent(pit);
            }
            if (noticeBean.isIsvoice()) {
                SoundUtil.getInstance().play(context, R.raw.newdatatoast);
            }
            // In this branch vibration is done directly for one second (1000 ms) rather than
            // through the notification defaults, which only enable lights here.
            if (noticeBean.isIsshock()){
                Vibrator vibrator = (Vibrator)MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000L);
            }
        } else {
            // Without any stored preferences, the full title and text are shown, default vibration
            // and lights are enabled, and the sound always plays.
            nb.setContentTitle(title).setContentText(msg).setTicker(title).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher).setDefaults(
                    Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true).setContentIntent(pit);
            SoundUtil.getInstance().play(context, R.raw.newdatatoast);
        }

        // 建立通知
        Notification n = nb.getNotification();
        // 发送通知
        nm.notify(notice_id, NOTIFYID_1, n);

    }

    public static void cancelNotifity(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

    }

}
