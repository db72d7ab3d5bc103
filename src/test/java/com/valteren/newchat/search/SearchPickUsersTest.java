/*
 * These tests build a new group by picking people across the three tabs of AddUserActivity.
 * newGroupPicker walks from contacts through the name screen to the picker, and pick switches to a
 * tab and taps a person once that tab's list shows them. Both helpers are static so
 * SearchMistakesTest can reuse them. The test confirms with one person from each tab and expects
 * the group chat to open. It then checks the group the server stored: its name, and a member set
 * of the creator plus the three people picked.
 */
package com.valteren.newchat.search;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.AddUserActivity;
import com.valteren.newchat.activity.address.CreateGroupNameActivity;
import com.valteren.newchat.activity.address.fragment.AddAttentionFragment;
import com.valteren.newchat.activity.address.fragment.AddSameClassFragment;
import com.valteren.newchat.activity.address.fragment.AddSchoolFriendFragment;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.LookSchoolMateActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import standin.server.StandInServer;

/** Picking people in the three tabs of AddUserActivity for a new group. */
public class SearchPickUsersTest extends SearchTestBase {

    /** Taps the row of the named person in a tab of the picker. */
    static void pick(AddUserActivity picker, int tab, Class<? extends android.support.v4.app.Fragment> page, String name) {
        // The tab is tapped first so its fragment is showing before its list is searched for the
        // row.
        click(picker.findViewById(tab));
        click(awaitRow(list(fragment(picker, page)), name));
    }

    /** Contacts → groups tab → create → group name → next: the picker for a new group. */
    static AddUserActivity newGroupPicker(HomeActivity home, String groupName) {
        LookSchoolMateActivity contacts = contacts(home);
        click(contacts.findViewById(R.id.tv_group));
        // btn_right on the groups tab starts the creation of a group, which asks for a name before
        // the picker.
        click(contacts.findViewById(R.id.btn_right));
        CreateGroupNameActivity name = awaitNext(contacts, CreateGroupNameActivity.class);
        type(name.findViewById(R.id.et_name), groupName);
        click(name.findViewById(R.id.btn_right));
        return awaitNext(name, AddUserActivity.class);
    }

    @Test
    public void peoplePickedInTheThreeTabsMakeANewGroup() {
        AddUserActivity picker = newGroupPicker(login(STUDENT, STUDENT_PWD), "学习小组");

        pick(picker, R.id.tv_attention, AddAttentionFragment.class, "李四");
        pick(picker, R.id.tv_same_class, AddSameClassFragment.class, "孙丽");
        // 张三, by the comment on G1_BY_S1001 the user s1001 who is signed in here, is not offered
        // among classmates to pick.
        assertFalse(rows(list(fragment(picker, AddSameClassFragment.class))).toString().contains("张三"));
        pick(picker, R.id.tv_school_friend, AddSchoolFriendFragment.class, "王五");
        click(picker.findViewById(R.id.btn_right));

        GroupChatActivity chat = awaitNext(picker, GroupChatActivity.class);
        // Confirming opens the group chat and closes the picker, so returning from the chat does
        // not land back in it.
        assertTrue(picker.isFinishing());
        // The new group's id is read from the chat's arguments, because the server assigns it and
        // the test cannot know it beforehand.
        String id = chat.getIntent().getBundleExtra("bundleParam").getString("roomId");
        JSONObject group = StandInServer.read(s -> s.groups.get(id));
        assertEquals("学习小组", group.getString("name"));
        // The members are compared as sets, so their order does not matter. They are the creator
        // s1001 plus the three people picked.
        assertEquals(new HashSet<>(Arrays.asList("s1001", "s1002", "s1005", "s1003")), new HashSet<>(group.getJSONArray("members").toJavaList(String.class)));
        assertTrue(screenText(chat.getWindow().getDecorView()).contains("学习小组"));
    }
}
