/*
 * Tests another person's profile as the logged-in student. It covers opening it from the circle,
 * following and unfollowing with the effect on the followed feed, blocking and unblocking,
 * reporting and starting a chat. The home field holds the logged-in home activity across one test.
 * authorOf logs in only when that field is null, so a test that logs in first keeps its session.
 * Results are checked on screen, in toasts and in the server's follow, block, visit and report
 * records.
 */
package com.valteren.newchat.people;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.home.WhistleBlowingActivity;
import com.valteren.newchat.activity.home.WhistleBlowingSuccessActivity;
import com.valteren.newchat.activity.home.fragment.HomeAlumniCircleFragment;
import com.valteren.newchat.activity.home.fragment.HomeAttentionFragment;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.mine.setting.BlackListActivity;
import com.valteren.newchat.mine.MineHelp;

import org.junit.Test;

import standin.server.StandInServer;

/** Someone's profile: open it, follow, block, report, chat. */
public class PeopleProfileTest extends PeopleTestBase {
    /**
     * Set by the first login of a test and reused by circle() and authorOf.
     */
    private HomeActivity home;

    /** The school circle tab's list. */
    private RecyclerView circle() {
        // Taps the moments tab and then the circle switch each time it is called, so a call made
        // while waiting also reloads the list.
        click(home.findViewById(R.id.fl_dynamic));
        click(home.findViewById(R.id.tv_alumni_circle));
        return fragment(home, HomeAlumniCircleFragment.class).getView().findViewById(R.id.rv_list);
    }

    /** From the circle, the profile of the author of the moment that reads text. */
    private PeopleDetailActivity authorOf(String text) {
        // Logs in only if this test has no home activity yet.
        home = home != null ? home : login(STUDENT, STUDENT_PWD);
        click(awaitRow(circle(), text).findViewById(R.id.iv_head));
        return profile(home);
    }

    private static void menu(PeopleDetailActivity p, String item) {
        // Opens the profile's top-right menu and taps the sheet item with this label.
        click(p.findViewById(R.id.iv_right));
        sheet(item);
    }

    @Test
    public void profileFromMineAndFromAnAvatar() {
        home = login(STUDENT, STUDENT_PWD);
        PeopleDetailActivity mine = myProfile(home);
        assertEquals("张三", text(mine.findViewById(R.id.tv_name)));
        assertTrue(screen(mine).contains("周末去图书馆自习，有人一起吗？"));
        assertTrue(mine.findViewById(R.id.iv_edit).isShown());
        // One's own profile offers edit and has no follow button.
        assertFalse(mine.findViewById(R.id.iv_attention_status).isShown());

        PeopleDetailActivity other = authorOf("英语角活动");
        assertEquals("王五", text(other.findViewById(R.id.tv_name)));
        // Another person's profile shows their faculty and only their moments. It offers chat and
        // no edit.
        assertEquals("外国语学院", text(other.findViewById(R.id.tv_class)));
        assertTrue(screen(other).contains("英语角活动很有意思，下周还来！"));
        assertFalse(screen(other).contains("周末去图书馆自习"));
        assertTrue(other.findViewById(R.id.iv_chat).isShown());
        assertFalse(other.findViewById(R.id.iv_edit).isShown());
        // Opening it counted me as a visitor.
        assertTrue(StandInServer.read(s -> s.visits.containsKey("s1001>s1003")));
    }

    @Test
    public void followAndUnfollowChangeTheFollowedFeed() {
        home = login(STUDENT, STUDENT_PWD);
        click(home.findViewById(R.id.fl_dynamic));
        click(home.findViewById(R.id.tv_attention));
        RecyclerView followed = fragment(home, HomeAttentionFragment.class).getView().findViewById(R.id.rv_list);
        awaitRow(followed, "今天的算法课");
        // row gives null when no row contains the text, so the moment is not in the followed feed
        // yet.
        assertNull(row(followed, "英语角活动"));

        PeopleDetailActivity p = authorOf("英语角活动");
        ImageView follow = p.findViewById(R.id.iv_attention_status);
        // The follow button starts with the not-followed icon and switches to the followed icon
        // after the toast confirms.
        assertEquals(R.mipmap.icon_attention, icon(follow));
        click(follow);
        await("followed", () -> "关注成功".equals(lastToast()));
        assertEquals(R.mipmap.icon_yet_attention, icon(follow));
        assertTrue(StandInServer.read(s -> s.follows.containsKey("s1001>s1003")));
        // Tapping the followed tab again reloads it, and the new author's moment must then appear.
        click(home.findViewById(R.id.tv_attention));
        awaitRow(followed, "英语角活动");
        // The follow and the tab each reloaded the feed: both answers are in before I unfollow.
        settle();

        click(follow);
        await("unfollowed", () -> "已取消关注".equals(lastToast()));
        assertFalse(StandInServer.read(s -> s.follows.containsKey("s1001>s1003")));
        // Polls until the moment leaves the followed feed after the unfollow.
        await("moments of 王五 leave the followed feed", () -> row(followed, "英语角活动") == null);
    }

    @Test
    public void blockFromTheProfileAndUnblockFromTheBlackList() {
        PeopleDetailActivity p = authorOf("今天的算法课");
        menu(p, "加入黑名单");
        // Blocking closes the profile and stores a "blocker>blocked" record.
        await("profile closed", p::isFinishing);
        assertTrue(StandInServer.read(s -> s.blocks.containsKey("s1001>s1002")));
        // circle() taps the tabs on every poll, which reloads the list until the blocked author's
        // moment has gone.
        await("李四's moments leave the circle", () -> row(circle(), "今天的算法课") == null);

        click(mine(home).findViewById(R.id.ll_blacklist));
        BlackListActivity black = awaitNext(home, BlackListActivity.class);
        awaitRow(black.findViewById(R.id.rv_list), "李四");
        // Swipes the first blacklist row and taps its delete action, which lifts the block.
        MineHelp.swipeAndTap(black.findViewById(R.id.rv_list), 0, "删除");
        await("unblocked", () -> !StandInServer.read(s -> s.blocks.containsKey("s1001>s1002")));
        await("row removed", () -> row(black.findViewById(R.id.rv_list), "李四") == null);
    }

    @Test
    public void reportAUserFromTheProfileMenu() {
        PeopleDetailActivity p = authorOf("英语角活动");
        menu(p, "举报");
        WhistleBlowingActivity report = awaitNext(p, WhistleBlowingActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rv_list);

        // Submitting with no reason ticked is refused on the screen.
        click(report.findViewById(R.id.btn_submit));
        // Checked at once, with no waiting, because the screen refuses the empty report itself.
        assertEquals("选择一个举报内容", lastToast());

        click(awaitRow(reasons, "广告骚扰"));
        click(report.findViewById(R.id.btn_submit));
        awaitNext(report, WhistleBlowingSuccessActivity.class);
        // The newest report names the reported user and the ticked reason.
        JSONObject sent = StandInServer.read(s -> s.reports.get(s.reports.size() - 1));
        assertEquals("s1003", sent.getString("reUserId"));
        assertEquals("王五", sent.getString("reName"));
        assertEquals("广告骚扰", sent.getString("complainType"));
        // Only one report exists, so the refused first submit sent nothing.
        assertEquals(1, (int) StandInServer.read(s -> s.reports.size()));
    }

    @Test
    public void singleChatFromAProfile() {
        PeopleDetailActivity p = authorOf("英语角活动");
        click(p.findViewById(R.id.iv_chat));
        SingleChatActivity chat = awaitNext(p, SingleChatActivity.class);
        // Lets the chat screen finish loading before its text is read.
        settle();
        assertTrue(screen(chat), screen(chat).contains("王五"));
    }

    @Test
    public void aFollowTheServerRefusesLeavesTheButton() throws Exception {
        // 王五 blocks me while I look at his profile.
        PeopleDetailActivity p = authorOf("英语角活动");
        // Blocks the student through the API with the other user's own sign-in, while the profile
        // stays open.
        call("PUT", "http://gate.example/edudotapi/api/v1/Blacks/s1001", signIn("13800000003", STUDENT_PWD), com.alibaba.fastjson.JSON.parseObject("{\"isBlack\":true}"));
        ImageView follow = p.findViewById(R.id.iv_attention_status);
        click(follow);
        await("refused", () -> "对方已被拉黑，无法关注".equals(lastToast()));
        // After the refusal the button keeps its not-followed icon and no follow record exists.
        assertEquals(R.mipmap.icon_attention, icon(follow));
        assertFalse(StandInServer.read(s -> s.follows.containsKey("s1001>s1003")));
    }
}
