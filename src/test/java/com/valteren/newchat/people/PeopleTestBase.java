package com.valteren.newchat.people;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.fragment.home.MineFragment;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

/** Steps of the people screens shared by the tests of this package. */
abstract class PeopleTestBase extends AppTestBase {
    static final String ME = "s1001";

    /** The Mine tab of a logged-in student, its fragment view. */
    static View mine(HomeActivity home) {
        click(home.findViewById(R.id.fl_mine));
        MineFragment mine = fragment(home, MineFragment.class);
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
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String screen(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** The resource the image view shows. */
    static int icon(android.widget.ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
