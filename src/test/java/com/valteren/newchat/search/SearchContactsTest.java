package com.valteren.newchat.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.ClassMateActivity;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.LookSchoolMateActivity;
import com.valteren.newchat.activity.message.fragment.AttentionFragment;
import com.valteren.newchat.activity.message.fragment.GroupFragment;
import com.valteren.newchat.activity.message.fragment.SchoolMateFragment;

import org.junit.Test;

import standin.server.StandInServer;

/** Contacts (follows, schoolmates, saved groups) and classmates. */
public class SearchContactsTest extends SearchTestBase {

    /** The profile screen opened for the person, showing their name once loaded. */
    private static void profileOf(PeopleDetailActivity profile, String id, String name) {
        // The friendId passed to the profile must equal the person's id.
        assertEquals(id, param(profile).getString("friendId"));
        // Waits until the name shows anywhere in the profile window, meaning it has loaded.
        await(name + "'s profile", () -> screenText(profile.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void contactsListFollowsSchoolmatesAndSavedGroupsAndOpenThem() {
        // Before login, the server's group g1 gets s1001 in its saved list, so it appears under
        // saved groups.
        StandInServer.read(s -> s.groups.get("g1").getJSONArray("saved").add("s1001"));
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        LookSchoolMateActivity contacts = contacts(home);

        RecyclerView follows = list(fragment(contacts, AttentionFragment.class));
        // Waiting for 刘洋's row shows the follows list has loaded before 李四's row is used.
        awaitRow(follows, "刘洋");
        // 李四's "已关注" button unfollows him, and then offers the follow again.
        click(row(follows, "李四").findViewById(R.id.iv_status));
        await("follow offered", () -> shadowOf(((ImageView) row(follows, "李四").findViewById(R.id.iv_status)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_attention_small);
        // The server no longer holds the follow under the key "s1001>s1002".
        assertFalse(StandInServer.read(s -> s.follows.containsKey("s1001>s1002")));
        // Tapping 李四's row still opens his profile after the unfollow.
        click(row(follows, "李四"));
        profileOf(awaitNext(contacts, PeopleDetailActivity.class), "s1002", "李四");

        click(contacts.findViewById(R.id.tv_school_friend));
        RecyclerView mates = list(fragment(contacts, SchoolMateFragment.class));
        awaitRow(mates, "王五");
        // The first schoolmates row is the classmates entry, identified by the text_class_mate
        // string.
        assertTrue(rows(mates).get(0).contains(contacts.getString(R.string.text_class_mate)));
        click(row(mates, "王五"));
        profileOf(awaitNext(contacts, PeopleDetailActivity.class), "s1003", "王五");

        click(contacts.findViewById(R.id.tv_group));
        click(awaitRow(list(fragment(contacts, GroupFragment.class)), "计算机2101班级群"));
        GroupChatActivity chat = awaitNext(contacts, GroupChatActivity.class);
        // The group chat gets the group id as its roomId param.
        assertEquals("g1", param(chat).getString("roomId"));
        assertTrue(screenText(chat.getWindow().getDecorView()).contains("计算机2101班级群"));
    }

    @Test
    public void classmatesListTheClassAndOpenAProfile() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        LookSchoolMateActivity contacts = contacts(home);
        click(contacts.findViewById(R.id.tv_school_friend));
        RecyclerView mates = list(fragment(contacts, SchoolMateFragment.class));
        // Tapping the classmates entry row opens ClassMateActivity.
        click(awaitRow(mates, contacts.getString(R.string.text_class_mate)));
        ClassMateActivity classmates = awaitNext(contacts, ClassMateActivity.class);

        RecyclerView list = classmates.findViewById(R.id.rv_list);
        awaitRow(list, "孙丽");
        // All row texts are joined with "|" so one contains check covers the whole list, and the
        // joined text doubles as the failure message.
        String shown = String.join("|", rows(list));
        assertTrue(shown, shown.contains("李四") && shown.contains("刘洋"));
        // 王五 is listed among schoolmates but not among classmates, and the logged-in 张三 is left
        // out of the list.
        assertFalse(shown, shown.contains("王五") || shown.contains("张三"));
        click(row(list, "李四"));
        profileOf(awaitNext(classmates, PeopleDetailActivity.class), "s1002", "李四");
    }
}
