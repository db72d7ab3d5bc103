package com.valteren.newchat.search;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.LookSchoolMateActivity;
import com.valteren.newchat.activity.message.fragment.GroupFragment;
import com.valteren.newchat.fragment.home.MessageFragment;

import java.util.ArrayList;
import java.util.List;

/** Ways through the screens of the search, contacts and QR jobs, as a user takes them. */
public abstract class SearchTestBase extends AppTestBase {

    /** The list of a fragment (its rv_list). */
    protected static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.rv_list);
    }

    /** The visible text of each row a list shows. */
    protected static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(screenText(list.getChildAt(i)).trim());
        return out;
    }

    /** The row showing the given text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row \"" + text + "\" in " + rows(list));
    }

    /** Waits until the list shows a row with the given text. */
    protected static View awaitRow(RecyclerView list, String text) {
        try {
            await("row " + text, () -> rows(list).stream().anyMatch(r -> r.contains(text)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + rows(list));
        }
        return row(list, text);
    }

    /** The arguments a screen was opened with (JumpActivityUtils nests them under "bundleParam"). */
    protected static android.os.Bundle param(android.app.Activity activity) {
        return activity.getIntent().getBundleExtra("bundleParam");
    }

    /** Contacts → groups tab → the saved group's row: its chat. */
    protected static GroupChatActivity savedGroupChat(HomeActivity home, String name) {
        LookSchoolMateActivity contacts = contacts(home);
        click(contacts.findViewById(R.id.tv_group));
        click(awaitRow(list(fragment(contacts, GroupFragment.class)), name));
        return awaitNext(contacts, GroupChatActivity.class);
    }

    /** Home → Messages tab. */
    /** Home → Messages tab → contacts button at the top left. */
    protected static LookSchoolMateActivity contacts(HomeActivity home) {
        MessageFragment f = messagesTab(home);
        click(f.getView().findViewById(R.id.iv_back));
        LookSchoolMateActivity contacts = awaitNext(home, LookSchoolMateActivity.class);
        assertNotNull(contacts);
        return contacts;
    }
}
