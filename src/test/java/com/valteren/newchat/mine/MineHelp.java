package com.valteren.newchat.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/**
 * Test helpers of the Mine and Apps tests: the device user's Authorization, and the taps a user
 * makes on rows, swipe menus and action sheets.
 */
public final class MineHelp {
    /** The Authorization of the user logged in on the device (its stored token). */
    public static String auth(Context app) {
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(app);
        return sp.get("token_type", "") + " " + sp.get("access_token", "");
    }

    // ---- taps ----

    /** The first TextView under view showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text where a user would: on the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the action sheet (or list dialog) shown last. */
    public static void pick(String item) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.valteren.newchat.R.id.rv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (screen(row).contains(item + "\n")) {
                // The sheet starts its exit animation after leaving the screen, where a device
                // never draws it; Robolectric would run it, and its end dismisses again, forever.
                ShadowView.setUseRealViewAnimations(true);
                try {
                    list.performItemClick(row, i, i);
                } finally {
                    ShadowView.setUseRealViewAnimations(false);
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The texts of a view tree, one a line, shown or not. */
    private static String screen(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.append(screen(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Swipes the row open and taps its menu button, as a user deletes a row. */
    public static void swipeAndTap(com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView list, int position, String button) {
        list.smoothOpenRightMenu(position);
        // The menu slides open frame by frame, as the screen is drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            list.getRootView().draw(frame);
        }
        tap(list.getLayoutManager().findViewByPosition(position), button);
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
