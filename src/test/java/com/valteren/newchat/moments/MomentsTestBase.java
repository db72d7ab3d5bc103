/*
 * Holds the steps shared by the moments tests. It opens the circle tab, reads adapter data,
 * fetches bound rows, opens a moment's detail, taps menu items and performs a pull gesture. Real
 * view animations are switched on before each test and back off after it. Most helpers idle the
 * main looper, so work posted by a click or a scroll runs before the views are inspected.
 */
package com.valteren.newchat.moments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.activity.home.fragment.HomeAlumniCircleFragment;
import com.valteren.newchat.bean.HomePageBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the moments tests: the circle tab, list rows, the pull gesture. */
abstract class MomentsTestBase extends AppTestBase {
    /**
     * View animations run as on a device: only while the view is drawn.
     */
    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void stubViewAnimations() {
        // The animation switch is static in ShadowView, so it is reset after each test to keep it
        // from leaking into later tests in the same process.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Logs in as the student and opens the moments tab with its school circle. */
    static RecyclerView openCircle(HomeActivity home) {
        // Taps the moments tab and waits until the circle list has at least one row.
        click(home.findViewById(R.id.fl_dynamic));
        RecyclerView rv = fragment(home, HomeAlumniCircleFragment.class).getView().findViewById(R.id.rv_list);
        await("circle loaded", () -> items(rv).size() > 0);
        return rv;
    }

    @SuppressWarnings("unchecked")
    static List<HomePageBean> items(RecyclerView rv) {
        // Only lists backed by a BaseQuickAdapter work here; any other adapter throws
        // ClassCastException. The returned list is the adapter's own data.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<HomePageBean, ?>) rv.getAdapter()).getData();
    }

    /** The row view of this adapter position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        // Scrolls first and then idles, so layout runs and a holder exists;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** Opens the detail of the circle row whose text contains this text. */
    static HomePageDetailActivity openDetail(HomeActivity home, RecyclerView rv, String text) {
        // The adapter data is read again on each pass, and the first row whose content contains
        // the text is used.
        for (int i = 0; i < items(rv).size(); i++) {
            if (items(rv).get(i).getContent().contains(text)) {
                click(row(rv, i));
                HomePageDetailActivity d = awaitNext(home, HomePageDetailActivity.class);
                await("detail loaded", () -> screenText(d.getWindow().getDecorView()).contains(text));
                // The detail screen asks for its comments only after it has loaded, so those
                // replies are let in before the screen is handed back.
                settle(); // its comments, asked for once the detail is in
                return d;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps the item with this label in the menu shown last (a popup menu or an action sheet). */
    static void menu(String label) {
        // Idles first, so a menu shown by work the click posted is already on screen.
        shadowOf(Looper.getMainLooper()).idle();
        // A showing popup window is searched first. Only its currently laid-out rows are checked.
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            RecyclerView rv = p.getContentView().findViewById(R.id.rv_list);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (hasText(rv.getChildAt(i), label)) {
                    click(rv.getChildAt(i));
                    return;
                }
            }
        }
        // Then the latest dialog is searched, whose list is either a RecyclerView or a ListView
        // under the same id.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.rv_list) instanceof RecyclerView) {
            RecyclerView rv = d.findViewById(R.id.rv_list);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (hasText(rv.getChildAt(i), label)) {
                    click(rv.getChildAt(i));
                    return;
                }
            }
        } else if (d != null && d.isShowing()) {
            ListView lv = d.findViewById(R.id.rv_list);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // getView(i, null, lv) makes a fresh view for each item, so items scrolled out of
                // view are found too. The click then goes through performItemClick with position
                // and id both i.
                if (hasText(lv.getAdapter().getView(i, null, lv), label)) {
                    lv.performItemClick(null, i, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached when no showing popup or dialog has an item with exactly this label.
        throw new AssertionError("no menu item " + label);
    }

    static boolean hasText(View v, String text) {
        // Matches only a TextView whose whole text equals the given text, searching children
        // depth-first.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A finger pulls the view down and lets go. */
    static void pull(View view) {
        // The finger goes down at y 20 in the horizontal middle of the view. It then moves in
        // steps of 60 px from 60 to 420, seven moves 60 ms apart, and lifts at 420 after 500 ms,
        // so event times rise along with the distance.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 420; y += 60) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 420, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
