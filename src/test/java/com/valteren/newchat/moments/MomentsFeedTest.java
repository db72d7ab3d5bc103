/*
 * Runs the moments screens of the logged-in student end to end under Robolectric. It covers paging
 * and pull-to-refresh of the school circle with its local cache, the followed feed, posting with a
 * picture, refusal of an empty post, a camera result that reaches a recreated screen, deletion and
 * system sharing. Each test logs in, opens the circle through the base class, acts on real views
 * with the shared helpers, then checks the list adapter's data and the server state read through
 * StandInServer.read. Moments by another user are posted through MomentsPeer before login, so the
 * first page load already sees them.
 */
package com.valteren.newchat.moments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.ReleaseDynamicActivity;
import com.valteren.newchat.activity.home.fragment.HomeAlumniCircleFragment;
import com.valteren.newchat.activity.home.fragment.HomeAttentionFragment;
import com.valteren.newchat.dbhelper.HomePageHelper;
import com.valteren.newchat.fragment.home.DynamicFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import standin.server.StandInServer;

/** The school circle, the followed feed, posting and deleting a moment. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsFeedTest extends MomentsTestBase {
    @Test
    public void schoolCircleLoadsMorePullsToRefreshAndCaches() {
        // Eleven posts by a second user, made before login, fill a whole first page of ten. The
        // eleventh post and the server's four seeded moments are left for the second page.
        MomentsPeer li = new MomentsPeer("s1002");
        for (int i = 1; i <= 11; i++) li.post("第" + i + "条动态");
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = openCircle(home);
        // Pages are ten rows, newest first, so the eleventh post heads the list and the first one
        // is still unloaded.
        assertEquals(10, items(rv).size());
        assertEquals("第11条动态", items(rv).get(0).getContent());
        // Position 10 is one past the ten data rows, so binding it brings the adapter's load-more
        // row on screen, and that asks for the next page.
        row(rv, 10); // scrolled to the end: the load-more row
        // Eleven peer posts plus four seeded moments make 15. The second page adds the remaining
        // five, and the last of them is the oldest seeded moment.
        await("next page", () -> items(rv).size() == 15);
        assertEquals("提醒：本周五前提交数据结构实验报告，逾期不候。", items(rv).get(14).getContent());

        // This post is made after the list loaded, so it can only appear through a refresh.
        li.post("刚刚发的新动态");
        // The list goes back to its first row before the pull gesture is sent to the refresh
        // layout.
        row(rv, 0);
        pull(fragment(home, HomeAlumniCircleFragment.class).getView().findViewById(R.id.srl_refresh));
        await("new moment on top", () -> items(rv).get(0).getContent().equals("刚刚发的新动态"));
        // Checks the bound row on screen as well as the adapter data, so a stale view holder would
        // fail here.
        assertTrue(screenText(row(rv, 0)).contains("刚刚发的新动态"));
        // what was shown is kept in the local cache for the next start
        assertEquals("刚刚发的新动态", HomePageHelper.getInstance(home).find("", "1").get(0).getContent());
    }

    @Test
    public void followedFeedShowsOnlyPeopleIFollow() {
        // The followed feed is reached from the moments tab's switch, so the circle has to be
        // opened first.
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        openCircle(home);
        click(fragment(home, DynamicFragment.class).getView().findViewById(R.id.tv_attention));
        RecyclerView rv = fragment(home, HomeAttentionFragment.class).getView().findViewById(R.id.rv_list);
        await("followed feed", () -> items(rv).size() > 0);
        // distinct keeps the first occurrence of each author in list order. The expected string
        // therefore fixes both which people are followed and the order of their newest moments.
        String names = items(rv).stream().map(b -> b.getName()).distinct().collect(Collectors.joining(","));
        assertEquals("张三,李四,刘洋", names);
        assertTrue(screenText(row(rv, 1)).contains("今天的算法课收获很大"));
    }

    @Test
    public void postsAMomentWithAPictureAndSeesItOnTopOfTheCircle() throws Exception {
        // Writes a 320x240 solid-colour PNG into the public Pictures directory, so the gallery
        // picker has exactly this one image to offer in its first cell.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "campus.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = openCircle(home);
        ReleaseDynamicActivity release = openRelease(home);
        type(release.findViewById(R.id.et_content), "图书馆的秋天");
        click(release.findViewById(R.id.iv_photo));
        // The tap only records an intent to start the picker. Building the picker from that next
        // started intent gives it the arguments the release screen passed.
        PhotoSelectActivity picker = launch(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Selects the first grid cell, which is the picture written above.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The confirm button is found by its label anywhere in the picker's window through
        // button().
        click(button(picker.getWindow().getDecorView(), "确定"));
        RecyclerView photos = release.findViewById(R.id.rv_list);
        await("photo chosen", () -> photos.getAdapter().getItemCount() == 1);

        // btn_right sends the post. The release screen finishing is taken as the sign that the
        // server accepted it.
        click(release.findViewById(R.id.btn_right));
        await("posted", release::isFinishing);
        // Finds the new moment on the server by its text. If it is absent, orElse gives null and
        // the next assertion fails with a NullPointerException.
        JSONObject posted = StandInServer.read(s -> s.moments.values().stream()
                .filter(m -> "图书馆的秋天".equals(m.getString("content"))).findFirst().orElse(null));
        // The moment is stored under the logged-in student's user id, with the one chosen picture.
        assertEquals("s1001", posted.getString("userId"));
        assertEquals(1, posted.getJSONArray("images").size());

        // Hands the release screen's result back to the home activity as an activity result, as
        // the system would on finish. The circle is then expected to show the post first, with its
        // one image.
        shadowOf(home).receiveResult(release.getIntent(), Activity.RESULT_OK, shadowOf(release).getResultIntent());
        await("on top of the circle", () -> items(rv).get(0).getContent().equals("图书馆的秋天"));
        assertEquals(1, items(rv).get(0).getImages().size());
    }

    @Test
    public void anEmptyMomentIsRefused() throws Exception {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        openCircle(home);
        ReleaseDynamicActivity release = openRelease(home);
        // Send starts disabled while the text is empty.
        assertFalse(release.findViewById(R.id.btn_right).isEnabled());
        // Whitespace-only text enables the button but must still be refused on submit.
        type(release.findViewById(R.id.et_content), "   ");
        click(release.findViewById(R.id.btn_right));
        await("refused", () -> "内容不能为空".equals(lastToast()));
        assertFalse(release.isFinishing());
        // The server still holds only its four seeded moments, so nothing was posted.
        assertEquals(4, (int) StandInServer.read(s -> s.moments.size()));

        // A photo from the camera, whose return reaches the screen rebuilt by the system meanwhile.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps a static cache of path roots per authority. Clearing it makes the
        // provider build its roots again from the storage directory just set, instead of the one a
        // previous test in the same process used.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // the roots of an earlier test's storage
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(release.findViewById(R.id.iv_camera));
        // The request code of the camera start is kept, so the result can be delivered to a
        // different instance later.
        int camera = shadowOf(release).getNextStartedActivityForResult().requestCode;
        Bundle state = new Bundle();
        // Saves the release screen's state and builds a new instance from the same intent and
        // bundle, as when the system recreates the activity while the camera is open.
        new Instrumentation().callActivityOnSaveInstanceState(release, state);
        ReleaseDynamicActivity again = Robolectric.buildActivity(ReleaseDynamicActivity.class, release.getIntent()).setup(state).get();
        // The result carries no data intent, so the new instance can only find the photo through
        // what it restored from the saved bundle.
        shadowOf(again).callOnActivityResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void deletesMyMomentFromTheCircle() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = openCircle(home);
        // The first row is the student's own newest moment. Its id is kept to tell when the row
        // has gone.
        String id = items(rv).get(0).getInfo_id();
        assertEquals("周末去图书馆自习，有人一起吗？", items(rv).get(0).getContent());
        click(row(rv, 0).findViewById(R.id.iv_more));
        // The more icon shows a menu whose delete item removes the moment.
        menu("删除");
        // Done once the first row holds a different moment.
        await("row removed", () -> !items(rv).get(0).getInfo_id().equals(id));
        assertFalse(StandInServer.read(s -> s.moments.containsKey(id)));
        // The moment must be gone from both the server and the local cache.
        assertNull(HomePageHelper.getInstance(home).findSingle(id));
    }

    @Test
    public void sharesACircleMomentThroughTheSystemShare() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = openCircle(home);
        // The share icon of the second row opens a menu, and its "more" item hands over to the
        // system share.
        click(row(rv, 1).findViewById(R.id.iv_share));
        menu("更多");
        // The share is started as a chooser wrapping an ACTION_SEND intent. Its text is the share
        // address ending in that row's moment id.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://activity.newchat.example/share/" + items(rv).get(1).getInfo_id(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static ReleaseDynamicActivity openRelease(HomeActivity home) {
        // Taps the release icon on the moments tab and waits for the release screen that the home
        // activity starts.
        click(fragment(home, DynamicFragment.class).getView().findViewById(R.id.iv_release));
        return awaitNext(home, ReleaseDynamicActivity.class);
    }

    /**
     * Searches depth-first, in child order, for the first Button whose text equals the label
     * exactly, and returns null if none matches.
     */
    private static View button(View root, String label) {
        if (root instanceof android.widget.Button && ((android.widget.Button) root).getText().toString().equals(label)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = button(((android.view.ViewGroup) root).getChildAt(i), label);
                if (v != null) return v;
            }
        }
        return null;
    }
}
