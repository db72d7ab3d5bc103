/*
 * These tests drive the global search the way a user would. They open it from the search bar on
 * the Messages tab and submit words with a simulated Enter key. The first test checks the content
 * results and the history tags that a later visit shows, which can re-run a search or be cleared.
 * The second test switches to the user results and follows the user found there. It then waits
 * until StandInServer holds the follow and the row's icon shows it.
 */
package com.valteren.newchat.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.SearchActivity;
import com.valteren.newchat.activity.address.fragment.ContentFragment;
import com.valteren.newchat.activity.address.fragment.UserFragment;

import org.junit.Test;

import standin.server.StandInServer;

/** The global search with its history tags, and following a user found by it. */
public class SearchGlobalTest extends SearchTestBase {

    /** Messages tab → search bar. */
    private static SearchActivity openSearch(HomeActivity home) {
        // Tapping the bar starts the search screen, and awaitNext hands back that SearchActivity
        // so the caller can act on it.
        click(messagesTab(home).getView().findViewById(R.id.l_layout_search));
        return awaitNext(home, SearchActivity.class);
    }

    /** Types the words and presses Enter, as the keyboard's search key does. */
    private static void search(SearchActivity search, String words) {
        EditText field = search.findViewById(R.id.et_search);
        type(field, words);
        // A down and an up are both sent, so a key listener that acts on either action sees one
        // full press, as from the keyboard's search key.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchKeepsHistoryTagsThatSearchAgainAndCanBeCleared() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        SearchActivity search = openSearch(home);
        // On a fresh session no search has been made yet, so the empty-history view is what shows.
        assertTrue(search.findViewById(R.id.tv_no_content).isShown());

        search(search, "算法");
        // The search runs asynchronously, so the test waits for the matching post rather than
        // reading the list at once. The two assertions then check that results replace the history
        // pane.
        awaitRow(list(fragment(search, ContentFragment.class)), "今天的算法课收获很大");
        assertTrue(search.findViewById(R.id.ll_content).isShown());
        assertFalse(search.findViewById(R.id.ll_history).isShown());
        click(search.findViewById(R.id.tv_search)); // 取消

        search = openSearch(home);
        // Reopening the screen turns the word searched before into a tag row in rv_list. Tapping
        // that tag must both re-run the search and put the word back in the field.
        View tag = row(search.findViewById(R.id.rv_list), "算法");
        click(tag);
        awaitRow(list(fragment(search, ContentFragment.class)), "今天的算法课收获很大");
        assertEquals("算法", text(search.findViewById(R.id.et_search)));
        click(search.findViewById(R.id.tv_search)); // 取消

        search = openSearch(home);
        // Clearing the tags brings back the empty view and hides the tag list on this screen.
        click(search.findViewById(R.id.ib_clear_tag));
        assertTrue(search.findViewById(R.id.tv_no_content).isShown());
        assertFalse(search.findViewById(R.id.rv_list).isShown());
        click(search.findViewById(R.id.tv_search)); // 取消
        // The screen is opened once more to prove the clearing outlived that screen: the new tag
        // list has no rows at all.
        assertTrue(rows(openSearch(home).findViewById(R.id.rv_list)).isEmpty());
    }

    @Test
    public void userFoundBySearchIsFollowedFromTheResults() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        SearchActivity search = openSearch(home);
        search(search, "王五");
        // The results start on the content tab, so tv_user switches to the people found before
        // their list is read.
        click(search.findViewById(R.id.tv_user));
        UserFragment users = fragment(search, UserFragment.class);
        View row = awaitRow(list(users), "王五");
        assertTrue(screenText(row).contains("外国语学院"));

        click(row.findViewById(R.id.iv_status));
        // The follow is checked on the server first. The key joins the follower's id and the
        // followed user's id with '>', and s1001 is the id this login gets (see the scan-login
        // check in SearchQrCodeTest).
        await("follow stored", () -> StandInServer.read(s -> s.follows.containsKey("s1001>s1003")));
        // The row is looked up again instead of reusing row, because the list may rebind or
        // replace its row views once the state changes.
        await("icon shows followed", () -> shadowOf(((ImageView) row(list(users), "王五").findViewById(R.id.iv_status))
                .getDrawable()).getCreatedFromResId() == R.mipmap.icon_yiguanzhu);
    }
}
