package com.valteren.newchat.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.ExitActivity;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.app.WebViewActivity;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.activity.login.LoginNewActivity;
import com.valteren.newchat.activity.message.DynamicRemindActivity;
import com.valteren.newchat.activity.message.SystemMessageActivity;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.constant.Constants;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.server.StandInServer;

/** momentNotice, systemMessage and singleLogin pushes: what 张三 sees. */
public class PushNoticeTest extends PushTestBase {

    @Test
    public void momentNoticeReachesTheMomentReminders() {
        HomeActivity home = loggedIn();
        RecyclerView list = messages(home);
        // Takes the first moment in the server's state whose userId is ME; get() throws if he has
        // none.
        String momentId = StandInServer.read(s -> s.moments.values().stream()
                .filter(m -> ME.equals(m.getString("userId"))).findFirst().get().getString("id"));
        ok("PUT", "/edudotapi/api/v1/Likes/" + momentId, signIn(STUDENT2, STUDENT_PWD), obj("likeType", "Moment", "isLike", true));

        await("reminder row", () -> row(list, "李四 赞了你的动态") != null);
        // The reminder conversation counts exactly one unread item after the single like.
        assertEquals("1", text(row(list, "动态提醒").findViewById(R.id.tv_unread)));
        clickRow(list, "动态提醒");
        DynamicRemindActivity reminders = awaitNext(home, DynamicRemindActivity.class);
        RecyclerView items = reminders.findViewById(R.id.rv_list);
        await("reminder listed", () -> row(items, "李四 赞了你的动态") != null);
        // The reminder row also shows the liked moment's text.
        assertTrue(screenText(row(items, "李四")).contains("周末去图书馆自习，有人一起吗？"));

        clickRow(items, "李四");
        Intent detail = shadowOf(reminders).getNextStartedActivity();
        assertEquals(HomePageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the moment id as info_id inside the "bundleParam" bundle.
        assertEquals(momentId, detail.getBundleExtra("bundleParam").getString("info_id"));
    }

    @Test
    public void systemMessageReachesTheSystemMessages() {
        HomeActivity home = loggedIn();
        RecyclerView list = messages(home);
        // The arguments are the recipient, the title, the body text and the link that the notice
        // must open.
        StandInServer.systemMessage(ME, "元旦放假通知", "元旦放假三天，1月4日正常上课。", "http://app.example/notice/1");

        await("system row", () -> row(list, "元旦放假三天") != null);
        // The conversation row shows the body text together with the 系统通知 label.
        assertTrue(screenText(row(list, "元旦放假三天")).contains("系统通知"));
        clickRow(list, "系统通知");
        SystemMessageActivity notices = awaitNext(home, SystemMessageActivity.class);
        RecyclerView items = notices.findViewById(R.id.rv_list);
        await("notice listed", () -> row(items, "元旦放假通知") != null);
        assertTrue(screenText(row(items, "元旦放假通知")).contains("元旦放假三天，1月4日正常上课。"));

        clickRow(items, "元旦放假通知");
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link reaches WebViewActivity as the url extra of the "bundleParam" bundle.
        assertEquals("http://app.example/notice/1", web.getBundleExtra("bundleParam").getString("url"));

        // An approval in the legacy sys form is kept as a message of the system notices.
        JPushInterface.deliver(ME, "审批", JSON.toJSONString(obj("msgType", "sys", "sendTime", 1L, "content", obj("api", "sys_msg",
                "options", JSON.toJSONString(obj("type", "approval", "msg", "请假申请已通过", "option", obj("url", "http://app.example/approval/7")))))),
                JSON.toJSONString(obj("type", "notice", "body", "")));
        // LitePal is queried for messages whose roomId is the 系统通知 label, so the approval counts
        // as kept once one of them holds its msg text.
        await("approval kept", () -> DataSupport.where("roomId = ?", "系统通知").find(MessageBean.class).stream()
                .anyMatch(m -> "请假申请已通过".equals(m.getContent())));
    }

    @Test
    public void singleLoginOpensTheForcedLogoutScreen() {
        HomeActivity home = loggedIn();
        // Waiting until the server holds this account's own device makes the next registration a
        // second device for it.
        await("device registered", () -> StandInServer.read(s -> s.devices.containsKey(ME)));
        String other = signIn(STUDENT, STUDENT_PWD);
        // A second sign-in of the same account registers a device with another registration id and
        // phone model.
        ok("PUT", "/noticepush/api/v1/Devices/Register", other, obj("registrationId", "1a0018970aa", "imei", "860000000000001",
                "phoneModel", "华为 Mate 40", "sysVersion", "12", "apkVersion", "1.0", "deviceType", "android"));

        // A one-element array lets the lambda keep its result across polls.
        final Intent[] exit = new Intent[1];
        await("forced logout", () -> {
            Intent i;
            // Drains every started activity on each poll and keeps the ExitActivity intent, since
            // other starts may come before it.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(ExitActivity.class.getName())) exit[0] = i;
            }
            return exit[0] != null;
        });
        ExitActivity screen = launch(ExitActivity.class, exit[0]);
        String detail = text(screen.findViewById(R.id.tv_detail));
        // The text must carry an HH:MM time followed by the phone model of the second
        // registration.
        assertTrue(detail, detail.matches("你的账户于\\d\\d:\\d\\d在华为 Mate 40登录了.*"));
        // The stored itcode is empty, so the account is logged out locally before any button is
        // pressed.
        assertTrue(TextUtils.isEmpty(Constants.getUserInfo("itcode", screen)));

        click(screen.findViewById(R.id.btn_make_true));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
