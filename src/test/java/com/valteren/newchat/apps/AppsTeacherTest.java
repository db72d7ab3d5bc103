/*
 * Logs a teacher in through the real login screen, then drives the home activity's feed pager and
 * the workspace web fragment. The tests call the fragment's script-bridge methods directly, the
 * way the page would, and follow the screens these calls start. Results are checked in three
 * places: on the screen, in the server's stored state through StandInServer.read, and through
 * direct API calls. Each test starts from its own login. Bridge calls wait for the workspace
 * helper, which returns only once the web view has loaded the workspace address.
 */
package com.valteren.newchat.apps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.CustomActivity;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.CreateTeamActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.fragment.home.TeacherAppFragment;
import com.valteren.newchat.fragment.home.TeacherHomeFragment;
import com.valteren.newchat.mine.MineHelp;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import standin.server.StandInServer;

/** The teacher's home (three feeds and the web workspace) and what the workspace page starts. */
public class AppsTeacherTest extends AppTestBase {

    /** Logs the teacher in and opens the workspace tab; returns it once its page is loading. */
    private static TeacherAppFragment workspace(HomeActivity home) {
        click(home.findViewById(R.id.fl_app));
        TeacherAppFragment app = fragment(home, TeacherAppFragment.class);
        // The fragment lookup already waits for the fragment's view, but the page may not have
        // loaded yet. Waiting for the web view's last loaded URL makes the bridge calls below act
        // on the workspace page.
        await("workspace page", () -> "http://app.example/".equals(shadowOf(MineHelp.page(app.getView().findViewById(R.id.wb))).getLastLoadedUrl()));
        return app;
    }

    @Test
    public void teacherHomeShowsItsThreeFeedsAndTheWebWorkspace() {
        HomeActivity home = login(TEACHER, TEACHER_PWD);
        // The teacher's home hides the Messages tab entirely, so messagesTab() cannot be used
        // here.
        assertEquals(View.GONE, home.findViewById(R.id.fl_message).getVisibility());
        View feeds = fragment(home, TeacherHomeFragment.class).getView();
        ViewPager pager = feeds.findViewById(R.id.viewpager);
        // The discover feed comes over HTTP, so the seed post's title is awaited rather than
        // asserted at once.
        await("discover feed", () -> screenText(pager).contains("第十届校园歌手大赛报名开始"));

        click(feeds.findViewById(R.id.tv_alumni_circle));
        // Tapping a feed label switches the pager. The indicator is visible on page 1 and gone
        // again on page 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, feeds.findViewById(R.id.iv_alumni_circle).getVisibility());
        await("circle feed", () -> screenText(pager).contains("英语角活动很有意思"));
        click(feeds.findViewById(R.id.tv_attention));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, feeds.findViewById(R.id.iv_alumni_circle).getVisibility());

        TeacherAppFragment app = workspace(home);
        // The bridge hands the page an Authorization value, and the server must accept it on one
        // of its own APIs.
        String token = app.getToken("");
        assertEquals(200, call("GET", "http://gate.example/noticepush/api/v1/NoticeSettings", token, null).getIntValue("code"));
        // A link within the workspace site stays in the page, and a link to another site is kept
        // out of it.
        assertFalse(AppsWebTest.opensOutside(MineHelp.page(app.getView().findViewById(R.id.wb)), "http://app.example/notice"));
        assertTrue(AppsWebTest.opensOutside(MineHelp.page(app.getView().findViewById(R.id.wb)), "http://www.example.org/"));
        // SystemInfo starts CustomActivity, whose bundle carries position 1.
        app.SystemInfo("");
        assertEquals(1, awaitNext(home, CustomActivity.class).getIntent().getBundleExtra("bundleParam").getInt("position"));
    }

    @Test
    public void workspaceChatCarriesThePersonsName() throws Exception {
        HomeActivity home = login(TEACHER, TEACHER_PWD);
        TeacherAppFragment app = workspace(home);
        // The JSON carries the person's id, name and phone. The sheet then offers chat, and the
        // chat opens titled with userName.
        app.do_chat_or_callPhone("{\"userId\":\"s1002\",\"userName\":\"李四\",\"tel\":\"13800000002\"}");
        sheet("进入聊天");
        SingleChatActivity chat = awaitNext(home, SingleChatActivity.class);
        assertEquals("李四", text(chat.findViewById(R.id.tv_top_title)));

        // The picker is requested from a non-main thread, as page script runs. Confirming the
        // dialog untouched returns the first item to the page.
        AppsWebTest.onBridgeThread(() -> app.showPickerView(new String[]{"一食堂", "二食堂"}));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // This runs any load the confirm posted before the URL is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:callBackPickerView('一食堂')", shadowOf(MineHelp.page(app.getView().findViewById(R.id.wb))).getLastLoadedUrl());
    }

    /** A photo the camera left in the device's picture folder. */
    private static void photoOnDevice() throws Exception {
        // The image is written with desktop AWT on the test JVM into the device's public Pictures
        // folder, so the gallery picker finds exactly one real JPEG.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(320, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        b.getGraphics().fillRect(40, 40, 120, 80);
        javax.imageio.ImageIO.write(b, "jpg", new File(dir, "IMG_team.jpg"));
    }

    @Test
    public void teamIsCreatedFromTheWorkspacePage() throws Exception {
        HomeActivity home = login(TEACHER, TEACHER_PWD);
        TeacherAppFragment app = workspace(home);
        // NewOrganizeTeam starts CreateTeamActivity. Its description hint is filled from a
        // template the server sends, and tv_huanyige steps to the next template.
        app.NewOrganizeTeam("");
        CreateTeamActivity team = awaitNext(home, CreateTeamActivity.class);
        android.widget.EditText describe = team.findViewById(R.id.et_content);
        await("template", () -> String.valueOf(describe.getHint()).startsWith("寻找一起备战数学建模竞赛的队友"));
        click(team.findViewById(R.id.tv_huanyige));
        assertTrue(describe.getHint().toString().startsWith("周末组队去图书馆自习"));
        // The typed 6 is later stored as MemberLimit.
        type(team.findViewById(R.id.tv_people_num), "6");
        click(team.findViewById(R.id.ll_group_object));
        // Confirming the group dialog as shown sets the label checked here, which is stored as
        // GenderRequirements.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("仅女生", text(team.findViewById(R.id.tv_grouup_object)));

        // Without a picture the team is not sent.
        click(team.findViewById(R.id.btn_right));
        assertEquals("请添加图片", lastToast());
        // The server holds no team after the refused send.
        assertTrue(StandInServer.read(s -> s.teams.isEmpty()));

        photoOnDevice();
        click(team.findViewById(R.id.iv_photo));
        sheet("从相册选择");
        PhotoSelectActivity picker = awaitNext(home, PhotoSelectActivity.class);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Cell 0 is the photo written by photoOnDevice, the only image in the folder.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        click(team.findViewById(R.id.btn_right));
        // A sent team finishes the screen with result code 200.
        await("team created", () -> team.isFinishing());
        assertEquals(200, shadowOf((Activity) team).getResultCode());
        JSONObject made = StandInServer.read(s -> s.teams.get(0));
        // The leader must be the logged-in teacher's user id.
        assertEquals("t2001", made.getString("TeamLeaderId"));
        assertTrue(made.getString("Describe").startsWith("周末组队去图书馆自习"));
        assertEquals(6, made.getIntValue("MemberLimit"));
        assertEquals("仅女生", made.getString("GenderRequirements"));
        // The cover is uploaded first, so the stored CoverUrl points at the server's file service.
        assertTrue(made.getString("CoverUrl"), made.getString("CoverUrl").startsWith("http://gate.example/file/"));
        assertNotNull(made.getString("coverUrlShort"));
    }

    /**
     * This is a depth-first search returning the first GridView. The loop condition also checks
     * for ViewGroup, so a leaf that is not a grid gives null.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }
}
