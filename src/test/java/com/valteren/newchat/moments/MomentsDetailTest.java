/*
 * Robolectric tests for a moment's detail screen and the circle list it is opened from. They check
 * adapters and texts on screen and the results in StandInServer's moments, comments, collections
 * and reports. The @Before method logs in as the first student and opens the circle for every
 * test, and openDetail, row, items and menu come from MomentsTestBase. The private helpers at the
 * end find server records by their visible text. Other users act through MomentsPeer, which posts
 * as a given account before the detail is opened, so the screen loads what they wrote.
 */
package com.valteren.newchat.moments;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.activity.home.PraiseActivity;
import com.valteren.newchat.activity.home.WhistleBlowingActivity;
import com.valteren.newchat.activity.home.WhistleBlowingSuccessActivity;
import com.valteren.newchat.activity.message.PictureBrowseActivity;
import com.valteren.newchat.bean.CommentsBean;
import com.valteren.newchat.bean.LikeBean;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import standin.server.StandInServer;

/** A moment's detail: pictures, likes, comments and replies, collecting, reporting, the likers. */
public class MomentsDetailTest extends MomentsTestBase {
    /**
     * Content fragments used to find moments. position and momentId both take the first moment
     * whose content contains the fragment, so each fragment must match one moment only.
     */
    private static final String ALGO = "今天的算法课收获很大", ENGLISH = "英语角活动很有意思";
    private HomeActivity home;
    private RecyclerView circle;

    @Before
    public void openTheCircle() {
        home = login(STUDENT, STUDENT_PWD);
        circle = openCircle(home);
    }

    @Test
    public void detailShowsPicturesLikesAndComments() {
        HomePageDetailActivity d = openDetail(home, circle, ALGO);
        String screen = screenText(d.getWindow().getDecorView());
        // Passing screen as the message puts the whole screen text into any failure report.
        assertTrue(screen, screen.contains("李四") && screen.contains("最新评论 (1)") && screen.contains("动态规划确实难，一起加油！"));
        // The algorithm moment is seeded with two photos and two likers.
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_list_photo)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_list_zan)).getAdapter().getItemCount());
        assertEquals("2", text(d.findViewById(R.id.tv_zan_count)));
    }

    @Test
    public void likesInTheListAndUnlikesInTheDetail() {
        // The English moment is liked from its list row, taking its count from 0 to 1. The
        // algorithm moment is then unliked in its detail, taking its count from 2 to 1, which
        // shows s1001 was one of its two likers.
        int english = position(ENGLISH);
        click(row(circle, english).findViewById(R.id.ll_zan));
        await("liked", () -> items(circle).get(english).isLiked());
        assertEquals("1", text(row(circle, english).findViewById(R.id.tv_zan_count)));
        assertTrue(likes(ENGLISH).containsKey("s1001"));

        HomePageDetailActivity d = openDetail(home, circle, ALGO);
        click(d.findViewById(R.id.ll_zan));
        await("unliked", () -> "1".equals(text(d.findViewById(R.id.tv_zan_count))));
        assertFalse(likes(ALGO).containsKey("s1001"));
        // The liker strip must shrink along with the count.
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.rv_list_zan)).getAdapter().getItemCount());
    }

    @Test
    public void commentsOnAMoment() {
        HomePageDetailActivity d = openDetail(home, circle, ENGLISH);
        click(d.findViewById(R.id.ll_revert));
        type(d.findViewById(R.id.et_reply), "下次叫上我");
        click(d.findViewById(R.id.btn_send));
        // After sending, the comment is listed, the count reads 1 and the reply box is cleared.
        await("comment shown", () -> comments(d).size() == 1);
        assertEquals("下次叫上我", comments(d).get(0).getContent());
        assertEquals("1", text(d.findViewById(R.id.tv_revert_count)));
        assertEquals("", text(d.findViewById(R.id.et_reply)));
        // The server record links the comment to its moment through rootId.
        JSONObject c = comment("下次叫上我");
        assertEquals("s1001", c.getString("userId"));
        assertEquals(momentId(ENGLISH), c.getString("rootId"));
    }

    @Test
    public void countsAllCommentsNotOnlyTheLoadedPage() {
        // s1003 posts eleven comments before the detail opens, one more than the ten the detail
        // shows on first load.
        MomentsPeer wang = new MomentsPeer("s1003");
        JSONObject body = new JSONObject();
        body.put("commentType", "Moment");
        body.put("targetId", momentId(ENGLISH));
        for (int i = 1; i <= 11; i++) {
            body.put("content", "第" + i + "条评论");
            wang.call("POST", "/edudotapi/api/v1/Comments", body);
        }
        HomePageDetailActivity d = openDetail(home, circle, ENGLISH);
        // Only the first ten of the eleven are loaded.
        assertEquals(10, comments(d).size());
        click(d.findViewById(R.id.ll_revert));
        type(d.findViewById(R.id.et_reply), "下次叫上我");
        click(d.findViewById(R.id.btn_send));
        await("comment shown", () -> comments(d).size() == 11);
        // After my comment, 11 are loaded but the count shows 12: eleven from s1003 plus mine. So
        // the count comes from the total and not the loaded list, and the local HomePageHelper
        // record must hold the same 12.
        assertEquals("12", text(d.findViewById(R.id.tv_revert_count)));
        assertEquals(12, com.valteren.newchat.dbhelper.HomePageHelper.getInstance(home).findSingle(momentId(ENGLISH)).getCommentCount());
    }

    @Test
    public void collectingTheLastMomentInItsDetailMarksItsRowInTheCircle() {
        // Collects from the detail's right-hand menu, then checks the circle's last item, so the
        // change must reach the list behind the detail.
        HomePageDetailActivity d = openDetail(home, circle, "逾期不候");
        click(d.findViewById(R.id.iv_right));
        menu("收藏");
        await("collected", () -> "收藏成功".equals(lastToast()));
        assertTrue(items(circle).get(items(circle).size() - 1).isCollection());
    }

    @Test
    public void repliesToAComment() {
        JSONObject body = new JSONObject();
        body.put("commentType", "Moment");
        body.put("targetId", momentId(ENGLISH));
        body.put("content", "周四晚上七点见");
        // s1003 comments first, and its id is kept so the reply can be checked against it.
        String theirs = new MomentsPeer("s1003").call("POST", "/edudotapi/api/v1/Comments", body).getString("id");
        HomePageDetailActivity d = openDetail(home, circle, ENGLISH);
        RecyclerView rv = d.findViewById(R.id.rv_list_comments);
        await("comment listed", () -> comments(d).size() == 1);
        // Tapping comment row 1 starts a reply to that comment rather than to the moment.
        click(row(rv, 1));
        type(d.findViewById(R.id.et_reply), "好的，一定到");
        click(d.findViewById(R.id.btn_send));
        await("reply shown", () -> comments(d).size() == 2);
        // The name line joins the replier's and replied-to person's names, and the server's
        // replyTo must be the id of the comment that was answered.
        assertEquals("张三回复王五", text(row(rv, 1).findViewById(R.id.tv_name)));
        assertEquals(theirs, comment("好的，一定到").getString("replyTo"));
    }

    @Test
    public void deletesMyComment() {
        HomePageDetailActivity d = openDetail(home, circle, ALGO);
        RecyclerView rv = d.findViewById(R.id.rv_list_comments);
        await("comment listed", () -> comments(d).size() == 1);
        // A long press opens the comment menu. After deletion the list shows its empty view and
        // the server no longer has the comment.
        row(rv, 1).performLongClick();
        menu("删除评论");
        await("comment removed", () -> comments(d).isEmpty());
        assertNull(comment("动态规划确实难，一起加油！"));
        assertTrue(d.findViewById(R.id.empty).isShown());
    }

    @Test
    public void collectsInTheListAndUncollectsInTheDetail() {
        // Collecting from the list row's menu and uncollecting from the detail's menu both act on
        // the same server collection owned by s1001.
        click(row(circle, position(ENGLISH)).findViewById(R.id.iv_more));
        menu("收藏");
        await("collected", () -> "收藏成功".equals(lastToast()));
        assertTrue(collected(momentId(ENGLISH)));

        HomePageDetailActivity d = openDetail(home, circle, ENGLISH);
        click(d.findViewById(R.id.iv_right));
        menu("取消收藏");
        await("uncollected", () -> "已取消收藏".equals(lastToast()));
        assertFalse(collected(momentId(ENGLISH)));
    }

    @Test
    public void reportsAMoment() {
        click(row(circle, position(ENGLISH)).findViewById(R.id.iv_more));
        menu("举报");
        WhistleBlowingActivity report = awaitNext(home, WhistleBlowingActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rv_list);
        // Submitting with no reason chosen only shows a warning.
        click(report.findViewById(R.id.btn_submit));
        assertEquals("选择一个举报内容", lastToast());
        click(row(reasons, 1));
        // The reason text read from the chosen row is what the server must store as complainType.
        String reason = text(row(reasons, 1).findViewById(R.id.tv_title));
        click(report.findViewById(R.id.btn_submit));
        awaitNext(report, WhistleBlowingSuccessActivity.class);
        assertTrue(report.isFinishing());
        // Reads the newest report, which is the last one in the list.
        JSONObject r = StandInServer.read(s -> s.reports.get(s.reports.size() - 1));
        assertEquals(momentId(ENGLISH), r.getString("momentId"));
        assertEquals(reason, r.getString("complainType"));
    }

    @Test
    public void seesWhoLikedAMoment() {
        HomePageDetailActivity d = openDetail(home, circle, ALGO);
        click(d.findViewById(R.id.tv_zan_count));
        PraiseActivity praise = awaitNext(d, PraiseActivity.class);
        RecyclerView rv = praise.findViewById(R.id.rv_list);
        // Waits for at least two likers. The join asserts the adapter's order exactly, and the
        // screen must also show the first liker.
        await("likers", () -> rv.getAdapter().getItemCount() >= 2);
        @SuppressWarnings("unchecked")
        List<LikeBean> likers = ((com.chad.library.adapter.base.BaseQuickAdapter<LikeBean, ?>) rv.getAdapter()).getData();
        assertEquals("刘洋,张三", likers.stream().map(LikeBean::getName).collect(Collectors.joining(",")));
        assertTrue(screenText(rv).contains("刘洋"));
    }

    @Test
    public void viewsPicturesFullScreenAndSavesOne() {
        HomePageDetailActivity d = openDetail(home, circle, ALGO);
        RecyclerView photos = d.findViewById(R.id.rv_list_photo);
        // Opening the second photo (index 1) must start browsing at position 1. Saving it writes
        // moment-algo-2.png under the app's picture folder.
        click(row(photos, 1));
        PictureBrowseActivity browse = awaitNext(d, PictureBrowseActivity.class);
        assertEquals(1, browse.getCurrentPosition());
        click(browse.findViewById(R.id.btn_save));
        await("saved", () -> "图片已保存".equals(lastToast()));
        File saved = new File(com.valteren.newchat.utils.FileUtils.getSDPath() + com.valteren.newchat.utils.FileUtils.getDirectory()
                + com.valteren.newchat.utils.FileUtils.Pic_Directory, "moment-algo-2.png");
        assertTrue(saved + " saved", saved.length() > 0);
    }

    @Test
    public void aMomentDeletedMeanwhileShowsAsDeleted() {
        String id = momentId(ENGLISH);
        // The moment is removed from the server after the circle has loaded, so its row is still
        // listed. Opening it must show the deleted view, hide the bottom bar and drop the local
        // HomePageHelper copy.
        StandInServer.read(s -> s.moments.remove(id));
        HomePageDetailActivity d = openDetailOf(ENGLISH);
        await("deleted shown", () -> d.findViewById(R.id.empty_view).isShown());
        assertEquals("该动态已被删除", lastToast());
        assertFalse(d.findViewById(R.id.ll_bottom).isShown());
        assertNull(com.valteren.newchat.dbhelper.HomePageHelper.getInstance(home).findSingle(id));
    }

    private HomePageDetailActivity openDetailOf(String text) {
        // Clicks the row by position and waits only for the detail activity, with no content
        // checks.
        click(row(circle, position(text)));
        return awaitNext(home, HomePageDetailActivity.class);
    }

    private int position(String text) {
        // A linear scan of the loaded circle items. If nothing matches, the test fails with the
        // text it was looking for.
        for (int i = 0; i < items(circle).size(); i++) if (items(circle).get(i).getContent().contains(text)) return i;
        throw new AssertionError("no row " + text);
    }

    @SuppressWarnings("unchecked")
    private static List<CommentsBean> comments(HomePageDetailActivity d) {
        RecyclerView rv = d.findViewById(R.id.rv_list_comments);
        // Comments are read from the adapter's data list, not from the views, so rows that are off
        // screen still count.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<CommentsBean, ?>) rv.getAdapter()).getData();
    }

    private static String momentId(String text) {
        // The first server moment whose content contains the text; get throws if there is none.
        return StandInServer.read(s -> s.moments.values().stream().filter(m -> m.getString("content").contains(text))
                .findFirst().get().getString("id"));
    }

    private static JSONObject likes(String text) {
        // The moment's likes object, keyed by user id.
        return StandInServer.read(s -> s.moments.get(momentId(text)).getJSONObject("likes"));
    }

    private static JSONObject comment(String content) {
        // Returns null when no comment has exactly this content, which the deletion test relies
        // on.
        return StandInServer.read(s -> s.comments.values().stream().filter(c -> content.equals(c.getString("content")))
                .findFirst().orElse(null));
    }

    private static boolean collected(String id) {
        // True if any collection owned by s1001 targets the given id.
        return StandInServer.read(s -> s.collections.values().stream()
                .anyMatch(c -> "s1001".equals(c.getString("owner")) && id.equals(c.getString("targetId"))));
    }
}
