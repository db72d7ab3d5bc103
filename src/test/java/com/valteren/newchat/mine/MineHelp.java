package com.valteren.newchat.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.time.Duration;

/**
 * Test helpers of the Mine and Apps tests: the device user's Authorization, and the taps a user
 * makes on rows and swipe menus.
 */
public final class MineHelp {
    /** The Authorization of the user logged in on the device (its stored token). */
    public static String auth(Context app) {
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(app);
        return sp.get("token_type", "") + " " + sp.get("access_token", "");
    }

    // ---- taps ----

    /** Swipes the row open and taps its menu button, as a user deletes a row. */
    public static void swipeAndTap(com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView list, int position, String button) {
        list.smoothOpenRightMenu(position);
        // The menu slides open frame by frame, as the screen is drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            list.getRootView().draw(frame);
        }
        AppTestBase.tap(list.getLayoutManager().findViewByPosition(position), button);
    }

    /** The row's own view (inside the swipe frame), which takes the row's taps. */
    public static View row(RecyclerView list, int position) {
        View frame = list.getLayoutManager().findViewByPosition(position);
        View content = frame.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0 ? ((ViewGroup) content).getChildAt(0) : frame;
    }

    /** Android's WebView inside the app's X5 web view: what the page runs in. */
    public static android.webkit.WebView page(View x5) {
        return (android.webkit.WebView) ((ViewGroup) x5).getChildAt(0);
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
