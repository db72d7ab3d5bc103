package com.valteren.newchat.people;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.fragment.home.MineFragment;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import standin.server.StandInServer;

/** Steps of the people screens shared by the tests of this package. */
abstract class PeopleTestBase extends AppTestBase {
    static final String ME = "s1001";

    /** The Mine tab of a logged-in student, its fragment view. */
    static View mine(HomeActivity home) {
        click(home.findViewById(R.id.fl_mine));
        MineFragment mine = fragment(home.getSupportFragmentManager(), MineFragment.class);
        assertNotNull("Mine tab", mine);
        await("my account on Mine", () -> !text(mine.getView().findViewById(R.id.tv_username)).isEmpty());
        return mine.getView();
    }

    /** Mine → header: my own profile, loaded. */
    static PeopleDetailActivity myProfile(HomeActivity home) {
        click(mine(home).findViewById(R.id.r_layout));
        return profile(home);
    }

    /** The profile screen the activity started, once the account and moments have loaded. */
    static PeopleDetailActivity profile(Activity from) {
        PeopleDetailActivity p = awaitNext(from, PeopleDetailActivity.class);
        await("profile loaded", () -> !text(p.findViewById(R.id.tv_name)).isEmpty());
        settle();
        return p;
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (F) f;
            F inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The row of a list that shows the given text (the list scrolled to it), or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && screenText(h.itemView).contains(text)) return h.itemView;
        }
        return null;
    }

    static View awaitRow(RecyclerView list, String text) {
        View[] found = new View[1];
        await("row " + text, () -> (found[0] = row(list, text)) != null);
        return found[0];
    }

    /** Taps the item of the open ActionSheet (or other list dialog) that reads item. */
    static void sheet(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog open", d);
        ListView lv = d.findViewById(R.id.rv_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (text(v.findViewById(R.id.tv_content)).equals(item)) {
                // The sheet starts its exit animation after leaving the screen; a device never
                // draws it there, so it never ends (Robolectric would run it, and its end dismisses
                // again, forever).
                ShadowView.setUseRealViewAnimations(true);
                try {
                    lv.performItemClick(v, i, i);
                } finally {
                    ShadowView.setUseRealViewAnimations(false);
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + item);
    }

    /** A photo in the device's picture folder, as the camera app would have left it. */
    static File photoOnDevice() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, "IMG_" + System.nanoTime() + ".png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(8, 8, 20, 20);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Picks the newest photo in the picker the app opened. */
    static void pickPhoto(Activity from) throws IOException {
        photoOnDevice();
        PhotoSelectActivity picker = awaitNext(from, PhotoSelectActivity.class);
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static String screen(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    // ---- another user, acting through the server's HTTP API ----

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Signs another user in as their app would (picture code, then password) and returns "Bearer token". */
    static String signIn(String phone, String password) throws IOException {
        String image = call(null, new Request.Builder().url("http://gate.example/usercenter/api/v1/ImageCode"));
        String requestId = field(image, "requestId");
        String token = call(null, new Request.Builder().url("http://gate.example/usercenter/connect/token").post(new FormBody.Builder()
                .add("client_id", "test").add("grant_type", "password").add("username", phone).add("password", password)
                .add("login_type", "").add("code_verifier", requestId + ":" + StandInServer.imageCode(requestId)).build()));
        return field(token, "token_type") + " " + field(token, "access_token");
    }

    static String get(String auth, String url) throws IOException {
        return call(auth, new Request.Builder().url(url));
    }

    static String put(String auth, String url, String json) throws IOException {
        return call(auth, new Request.Builder().url(url).put(RequestBody.create(MediaType.parse("application/json"), json)));
    }

    private static String call(String auth, Request.Builder b) throws IOException {
        if (auth != null) b.header("Authorization", auth);
        try (okhttp3.Response r = HTTP.newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (!m.find()) fail(name + " not in " + json);
        return m.group(1);
    }

    /** The resource the image view shows. */
    static int icon(android.widget.ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
