/*
 * Tests the logged-in student's own profile: editing avatar, birthday and home town, changing the
 * cover, the full-screen avatar, followers and follows, visitors and the theme screen. Changes are
 * made through real views and pickers, then confirmed on the server by reading the student's user
 * record. awaitChange polls that record until a field differs from its value before the step. The
 * wheel and long-press gestures are sent as raw touch events, with the main looper idled for their
 * timing.
 */
package com.valteren.newchat.people;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewConfiguration;
import android.os.Looper;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.HeadBrowseActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.mine.EditProfileActivity;
import com.valteren.newchat.activity.mine.FansActivity;
import com.valteren.newchat.activity.mine.ThemeActivity;
import com.valteren.newchat.activity.mine.VisitActivity;
import com.valteren.newchat.bean.HeadPortraitBean;
import com.valteren.newchat.dbhelper.UserFaceHelper;
import com.alibaba.fastjson.JSON;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** My own profile: edit it, cover, avatar, followers and follows, visitors, theme. */
public class PeopleMineTest extends PeopleTestBase {

    /**
     * Reads one field of the student's user record as the server now holds it.
     */
    private static String mine(String field) {
        return StandInServer.read(s -> s.users.get(ME).getString(field));
    }

    private static void awaitChange(String field, String before) {
        // String.valueOf turns null into "null". A field empty before, such as the cover, counts
        // as changed once any value appears, while a value that stays null never passes.
        await(field + " changed on the server", () -> !String.valueOf(before).equals(String.valueOf(mine(field))));
    }

    /** A finger turns the wheel by one item (down: the previous item). */
    private static void turn(View wheel, boolean down) {
        // The drag is 40 scaled pixels from the wheel's vertical middle. It is positive when down,
        // moving the finger down to bring up the previous item, and negative otherwise.
        float y = wheel.getHeight() / 2f, step = 40 * wheel.getResources().getDisplayMetrics().scaledDensity * (down ? 1 : -1);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y + step, 0));
        settle();
    }

    /** A finger rests on the view until it counts as a long press. */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // Advances the main looper's clock past the long-press timeout by 100 ms, so the view's
        // long-press callback fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editAvatarBirthdayAndHomeTown() throws Exception {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        PeopleDetailActivity me = myProfile(home);
        click(me.findViewById(R.id.iv_edit));
        EditProfileActivity edit = awaitNext(me, EditProfileActivity.class);
        // An empty birthday means the profile has not loaded yet.
        await("profile shown", () -> !text(edit.findViewById(R.id.tv_birthday)).isEmpty());
        assertEquals("天津市-天津市-滨海新区", text(edit.findViewById(R.id.tv_home_town)));

        // Keeps the current avatar address, so the change can be told from it.
        String picture = mine("picture");
        click(edit.findViewById(R.id.ll_alter_head));
        // Chooses "pick from album" in the sheet the avatar row opens.
        sheet("从相册选择");
        pickPhoto(edit);
        awaitChange("picture", picture);
        // The faces synced again after the change give the new one.
        UserFaceHelper faces = UserFaceHelper.getInstance(edit);
        // Saves two sync answers for the student, the old face first and then the new one. The
        // assertion that follows requires the helper to keep the later one.
        for (String face : new String[]{picture, mine("picture")})
            faces.save(JSON.parseObject("{user:[{itcode:'s1001',face:{fdfs_url:'" + face + "'}}],group:[]}", HeadPortraitBean.class));
        assertEquals(mine("picture"), faces.findSingle("s1001").getFdfs_url());
        await("told", () -> "更新头像成功".equals(lastToast()));

        // Keeps both the shown date and the server's birth date before turning the year wheel.
        String birthday = text(edit.findViewById(R.id.tv_birthday)), born = mine("birthDate");
        click(edit.findViewById(R.id.ll_birthday));
        Dialog dates = ShadowDialog.getLatestDialog();
        turn(dates.findViewById(R.id.pv_year), true);
        click(dates.findViewById(R.id.tv_select));
        awaitChange("birthDate", born);
        // The first four characters are the year. After one turn down, the year must read 2002
        // with the rest of the shown date unchanged.
        assertEquals("2002" + birthday.substring(4), text(edit.findViewById(R.id.tv_birthday)));

        // The picker opens on my home town: picking it unturned keeps it.
        click(edit.findViewById(R.id.ll_home_town));
        // Confirming the picker without turning a wheel must keep the home town on screen and on
        // the server.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select));
        settle();
        assertEquals("天津市-天津市-滨海新区", text(edit.findViewById(R.id.tv_home_town)));
        assertEquals("滨海新区", mine("county"));

        click(edit.findViewById(R.id.ll_home_town));
        Dialog places = ShadowDialog.getLatestDialog();
        // One turn up moves the province to the next item, so the province has to differ from its
        // previous value.
        turn(places.findViewById(R.id.pv_province), false);
        click(places.findViewById(R.id.tv_select));
        awaitChange("province", "天津市");
        // The screen shows the server's province, city and county joined with hyphens.
        assertEquals(mine("province") + "-" + mine("city") + "-" + mine("county"), text(edit.findViewById(R.id.tv_home_town)));
    }

    @Test
    public void changeMyCover() throws Exception {
        PeopleDetailActivity me = myProfile(login(STUDENT, STUDENT_PWD));
        click(me.findViewById(R.id.ll_bg));
        sheet("从相册选择");
        pickPhoto(me);
        // The cover starts empty, so any stored value counts as the change. It must be an address
        // on the upload service's file path.
        awaitChange("cover", null);
        assertTrue(mine("cover"), mine("cover").startsWith("http://gate.example/file/"));
    }

    @Test
    public void avatarFullScreenSaveAndChange() throws Exception {
        PeopleDetailActivity me = myProfile(login(STUDENT, STUDENT_PWD));
        click(me.findViewById(R.id.iv_head_head));
        HeadBrowseActivity head = awaitNext(me, HeadBrowseActivity.class);
        // The full-screen view shows the server's current avatar address, and it offers a change
        // button for one's own avatar.
        assertEquals(mine("picture"), head.getUrl());
        View change = head.findViewById(R.id.btn_change);
        assertEquals(View.VISIBLE, change.getVisibility());

        longPress(head.findViewById(R.id.iv_head));
        // A long press on the image opens a sheet whose "save picture" item writes the file and
        // shows a toast.
        sheet("保存图片");
        await("saved", () -> "图片已保存".equals(lastToast()));
        // The file name is the part of the address after the last slash. The saved copy must be
        // non-empty in the app's picture directory.
        String name = head.getUrl().substring(head.getUrl().lastIndexOf('/') + 1);
        assertTrue(new File(com.valteren.newchat.utils.FileUtils.getSDPath() + com.valteren.newchat.utils.FileUtils.getDirectory()
                + com.valteren.newchat.utils.FileUtils.Pic_Directory, name).length() > 0);

        String picture = mine("picture");
        click(change);
        pickPhoto(head);
        awaitChange("picture", picture);
    }

    @Test
    public void followersAndFollowsFollowingBack() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        click(mine(home).findViewById(R.id.ll_fans));
        FansActivity fans = awaitNext(home, FansActivity.class);
        RecyclerView fanList = fans.findViewById(R.id.rv_list);
        // Both followers must be listed before the second one's row is inspected.
        awaitRow(fanList, "李四");
        View fan = awaitRow(fanList, "王五");
        // A follower's row has no follow button: following back goes through their profile.
        assertEquals(View.GONE, fan.findViewById(R.id.iv_attention).getVisibility());
        click(fan);
        click(profile(fans).findViewById(R.id.iv_attention_status));
        // Follow records are keyed "follower>followed".
        await("followed back", () -> StandInServer.read(s -> s.follows.containsKey("s1001>s1003")));

        click(mine(home).findViewById(R.id.ll_attention));
        FansActivity follows = awaitNext(home, FansActivity.class);
        RecyclerView list = follows.findViewById(R.id.rv_list);
        awaitRow(list, "刘洋");
        ImageView button = awaitRow(list, "王五").findViewById(R.id.iv_attention);
        // In the follows list each row carries a button showing the already-following icon.
        // Tapping it unfollows in place and switches to the small follow icon, and a second tap
        // follows again.
        assertEquals(R.mipmap.icon_yiguanzhu, icon(button));
        click(button);
        await("unfollowed from the list", () -> icon(row(list, "王五").findViewById(R.id.iv_attention)) == R.mipmap.icon_attention_small);
        assertFalse(StandInServer.read(s -> s.follows.containsKey("s1001>s1003")));
        click(row(list, "王五").findViewById(R.id.iv_attention));
        await("followed again", () -> StandInServer.read(s -> s.follows.containsKey("s1001>s1003")));
    }

    @Test
    public void whoVisitedMe() throws Exception {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        // 王五 opens my profile on his phone.
        call("GET", "http://api.example/usercenterapi/api/v1/Accounts/s1001", signIn("13800000003", STUDENT_PWD), null);
        click(mine(home).findViewById(R.id.ll_visit));
        VisitActivity visits = awaitNext(home, VisitActivity.class);
        // Tapping the visitor's row opens that visitor's profile.
        click(awaitRow(visits.findViewById(R.id.rv_list), "王五"));
        assertEquals("王五", text(profile(visits).findViewById(R.id.tv_name)));
    }

    @Test
    public void themeScreenIsBeingBuilt() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        click(mine(home).findViewById(R.id.ll_theme));
        ThemeActivity theme = awaitNext(home, ThemeActivity.class);
        // Only the placeholder text is checked: "under construction, stay tuned".
        assertTrue(screen(theme), screen(theme).contains("正在建设中，敬请期待"));
    }
}
