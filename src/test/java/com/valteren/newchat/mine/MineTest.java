/*
 * Robolectric tests for the Mine tab and the screens it opens: the profile card, collections, the
 * black list, feedback, settings, account security and the update offer at start. mineTab logs in
 * as the first student and waits until the fans count is filled in, which is used as the sign that
 * the card has loaded. mine returns the MineFragment's view, and MineNoticeTest reuses both
 * helpers. Server data is set up in one of two ways: through gateway calls carrying the user's
 * token, or by editing StandInServer state inside read before the screens load. Outcomes are then
 * checked both on screen and in that state.
 */
package com.valteren.newchat.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.activity.mine.MyCollectionActivity;
import com.valteren.newchat.activity.mine.SettingActivity;
import com.valteren.newchat.activity.mine.setting.AccountSecurityActivity;
import com.valteren.newchat.activity.mine.setting.BlackListActivity;
import com.valteren.newchat.activity.mine.setting.ChangePhoneNumberActivity;
import com.valteren.newchat.activity.mine.setting.FeedBackActivity;
import com.valteren.newchat.activity.mine.setting.SetPasswordActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The Mine tab and the screens it opens (card, collections, black list, feedback, settings). */
public class MineTest extends AppTestBase {

    /** Logs in as the first student and opens the Mine tab. */
    static HomeActivity mineTab() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        click(home.findViewById(R.id.fl_mine));
        // A non-empty fans count is the readiness signal; callers may read the other counts
        // straight after, but not every card field arrives with it.
        await("my card", () -> !text(mine(home).findViewById(R.id.tv_fans_count)).isEmpty());
        return home;
    }

    /** The Mine tab's view. */
    static View mine(HomeActivity home) {
        // Looks the fragment up by class on every call instead of caching it; getView is null
        // until the fragment has a view.
        return fragment(home, com.valteren.newchat.fragment.home.MineFragment.class).getView();
    }

    @Test
    public void myCardShowsNameDepartmentAndCounts() {
        HomeActivity home = mineTab();
        assertEquals("张三", text(mine(home).findViewById(R.id.tv_username)));
        // The department is awaited on its own, because the fans count that mineTab waits on does
        // not show that it has arrived.
        await("the account's department", () -> "计算机学院".equals(text(mine(home).findViewById(R.id.tv_college))));
        assertEquals("2", text(mine(home).findViewById(R.id.tv_attention_count)));
        assertEquals("2", text(mine(home).findViewById(R.id.tv_fans_count)));
        // The seeded account has 2 follows, 2 fans and 0 visits.
        assertEquals("0", text(mine(home).findViewById(R.id.tv_visit_count)));
        // The avatar shown is the server's, and it is kept for the next start.
        assertEquals(StandInServer.read(s -> s.users.get("s1001").getString("pictureMin")),
                com.valteren.newchat.constant.Constants.getUserInfo("picture_min", home));
    }

    @Test
    public void collectionsListOpenAndDelete() throws Exception {
        HomeActivity home = mineTab();
        // Picks the first moment posted by s1002 and collects it through the API before the list
        // opens, so the list should hold exactly one row.
        String moment = StandInServer.read(s -> s.moments.values().stream()
                .filter(m -> "s1002".equals(m.getString("userId"))).findFirst().get().getString("id"));
        call("POST", "http://gate.example/edudotapi/api/v1/Collections", MineHelp.auth(home), new JSONObject().fluentPut("targetId", moment));

        click(mine(home).findViewById(R.id.ll_my_collect));
        MyCollectionActivity collect = awaitNext(home, MyCollectionActivity.class);
        SwipeMenuRecyclerView list = collect.findViewById(R.id.rv_list);
        // Requires both one adapter row and a laid-out view at position 0, because the row and
        // screenText checks need the view itself.
        await("collection row", () -> MineHelp.rows(list) == 1 && list.getLayoutManager().findViewByPosition(0) != null);
        assertTrue(screenText(list).contains("今天的算法课收获很大"));

        // Tapping the row opens that moment's detail, which must show its full text.
        click(MineHelp.row(list, 0));
        HomePageDetailActivity detail = awaitNext(collect, HomePageDetailActivity.class);
        await("moment detail", () -> screenText(detail.getWindow().getDecorView()).contains("终于搞懂了动态规划"));

        // Swipes row 0 and taps its delete item. The await needs the server's collections and the
        // list to be empty at the same time.
        MineHelp.swipeAndTap(list, 0, "删除");
        await("collection removed", () -> StandInServer.read(s -> s.collections.isEmpty()) && MineHelp.rows(list) == 0);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void blackListShowsBlockedPeopleAndUnblocks() {
        // Inserts a block by s1001 on s1003 straight into server state, keyed as blocker>blocked,
        // before login so the black list loads it.
        StandInServer.read(s -> s.blocks.put("s1001>s1003", System.currentTimeMillis()));
        HomeActivity home = mineTab();
        click(mine(home).findViewById(R.id.ll_blacklist));
        BlackListActivity black = awaitNext(home, BlackListActivity.class);
        SwipeMenuRecyclerView list = black.findViewById(R.id.rv_list);
        await("blocked row", () -> MineHelp.rows(list) == 1 && list.getLayoutManager().findViewByPosition(0) != null);
        assertTrue(screenText(list).contains("王五"));

        // The unblock label comes from the text_move_delete string resource, not a literal.
        MineHelp.swipeAndTap(list, 0, black.getString(R.string.text_move_delete));
        await("unblocked", () -> StandInServer.read(s -> s.blocks.isEmpty()) && MineHelp.rows(list) == 0);
        assertEquals(View.VISIBLE, black.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackIsNot() {
        HomeActivity home = mineTab();
        click(mine(home).findViewById(R.id.ll_feed_back));
        FeedBackActivity feedback = awaitNext(home, FeedBackActivity.class);
        View send = feedback.findViewById(R.id.btn_right);

        // Nothing typed: sending does nothing at all.
        click(send);
        // settle lets any request run first; then no feedback may be stored and the screen must
        // stay open.
        settle();
        assertFalse(feedback.isFinishing());
        assertTrue(StandInServer.read(s -> s.feedbacks.isEmpty()));
        // Typed and wiped again: the send button is switched off.
        type(feedback.findViewById(R.id.et_feedback), "x");
        type(feedback.findViewById(R.id.et_feedback), "");
        // Typing and then clearing the text must leave the send button disabled.
        assertFalse(send.isEnabled());

        type(feedback.findViewById(R.id.et_feedback), "希望增加夜间模式");
        type(feedback.findViewById(R.id.et_contact_way), "13800000001");
        click(send);
        await("feedback sent", feedback::isFinishing);
        assertEquals("反馈成功", lastToast());
        // The first stored feedback must carry the message, the contact, and the logged-in
        // account's id.
        JSONObject sent = StandInServer.read(s -> s.feedbacks.get(0));
        assertEquals("希望增加夜间模式", sent.getString("message"));
        assertEquals("13800000001", sent.getString("contact"));
        assertEquals("s1001", sent.getString("userId"));
    }

    @Test
    public void settingsShowVersionLogoutDialogAndAccountSecurityMenu() {
        HomeActivity home = mineTab();
        click(mine(home).findViewById(R.id.ll_system_setting));
        SettingActivity settings = awaitNext(home, SettingActivity.class);
        assertEquals("V1.0", text(settings.findViewById(R.id.tv_version)));

        // Tapping the version row shows the up-to-date toast here.
        click(settings.findViewById(R.id.ll_version));
        assertEquals("当前已是最新版本", lastToast());

        click(settings.findViewById(R.id.btn_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出登录？", shadowOf(dialog).getMessage().toString());
        // Cancelling the logout dialog closes it and keeps the stored itcode as s1001, so the user
        // is still logged in.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertEquals("s1001", com.valteren.newchat.constant.Constants.getUserInfo("itcode", settings));

        click(settings.findViewById(R.id.ll_account_security));
        AccountSecurityActivity security = awaitNext(settings, AccountSecurityActivity.class);
        // The phone number is masked: the first three and last three digits with five asterisks
        // between them.
        assertEquals("138*****001", text(security.findViewById(R.id.tv_phone)));
        click(security.findViewById(R.id.ll_change_phone));
        // The change-phone and change-password screens are checked only as started intents; they
        // are never run.
        assertEquals(ChangePhoneNumberActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
        click(security.findViewById(R.id.ll_change_password));
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAtStart() {
        // Raising apkVersion to 1.2.0 in the seed before login is what makes the start-up check
        // show the update dialog.
        StandInServer.read(s -> s.seed.getJSONObject("version").put("apkVersion", "1.2.0"));
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.2.0", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming starts an activity whose data is the APK download address the server gives.
        assertEquals("http://gate.example/file/seed/newchat.apk", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
