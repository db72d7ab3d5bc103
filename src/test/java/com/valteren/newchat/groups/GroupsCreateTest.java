/*
 * Covers creating a group in two ways. The first path is the schoolmates screen: group tab,
 * create, naming screen, member picker. The second turns a single chat into a group from its
 * settings screen. Each test checks the screens that close or open, the group's record on the
 * server read through groupNamed or group, and the pushes sent to the added members. Member sets
 * are compared as HashSets, so the order the server stores them in does not matter.
 */
package com.valteren.newchat.groups;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.address.AddUserActivity;
import com.valteren.newchat.activity.address.CreateGroupNameActivity;
import com.valteren.newchat.activity.address.fragment.AddAttentionFragment;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.LookSchoolMateActivity;
import com.valteren.newchat.activity.message.SingleChatActivity;
import com.valteren.newchat.activity.message.SingleChatSettingActivity;
import com.valteren.newchat.activity.message.fragment.AttentionFragment;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** A new group from the schoolmates screen, and from a single chat. */
public class GroupsCreateTest extends GroupsTestBase {

    /**
     * Set by pickerForNewGroup so a test can later assert that the naming screen finished once the
     * group chat opened.
     */
    CreateGroupNameActivity naming;

    /** Schoolmates -> "群组" -> "创建" -> the name -> "下一步" -> the member picker. */
    AddUserActivity pickerForNewGroup(String name) {
        // The group tab must be selected before btn_right, which on that tab leads to group
        // creation.
        LookSchoolMateActivity look = lookSchoolMate(login(STUDENT, STUDENT_PWD));
        click(look.findViewById(R.id.tv_group));
        click(look.findViewById(R.id.btn_right));
        naming = open(look, CreateGroupNameActivity.class);
        type(naming.findViewById(R.id.et_name), name);
        // "下一步" on the naming screen opens the member picker with the typed name.
        click(naming.findViewById(R.id.btn_right));
        return open(naming, AddUserActivity.class);
    }

    @Test
    public void createGroupWithNameAndMembers() {
        // The group ends up as ME (s1001) plus the two picked people, 李四 (s1002) and 刘洋 (t2001):
        // three members.
        AddUserActivity add = pickerForNewGroup("学习小组");
        clickRow(fragment(add, AddAttentionFragment.class).getView(), "李四");
        clickRow(fragment(add, AddAttentionFragment.class).getView(), "刘洋");
        click(add.findViewById(R.id.btn_right));
        GroupChatActivity chat = open(add, GroupChatActivity.class);
        assertEquals("学习小组", text(chat.findViewById(R.id.tv_top_title)));
        // Both the picker and the naming screen close once the new group chat is shown.
        assertTrue(add.isFinishing() && naming.isFinishing());
        JSONObject g = groupNamed("学习小组");
        assertEquals("s1001", g.getString("owner"));
        assertEquals(new HashSet<>(Arrays.asList("s1001", "s1002", "t2001")), new HashSet<>(g.getJSONArray("members").toJavaList(String.class)));
        // Pushes go to the two added members. The creator is not among them.
        awaitPushes("createGroup", "s1002", "t2001");
    }

    @Test
    public void tooFewPeopleForANewGroup() {
        // With the creator and only one pick, the group would have two people, and the picker
        // refuses with a prompt.
        AddUserActivity add = pickerForNewGroup("学习小组");
        clickRow(fragment(add, AddAttentionFragment.class).getView(), "李四");
        click(add.findViewById(R.id.btn_right));
        assertEquals("至少选择两人", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_text)));
        // Lets pending work run, so a wrongly started request or finish would show in the checks
        // below.
        settle();
        assertFalse(add.isFinishing());
        // Still one group on the server, the one already there, so nothing was created.
        assertEquals(1, (int) StandInServer.read(s -> s.groups.size()));
    }

    /**
     * The route runs from a schoolmate's profile to a single chat, then to its settings, then to
     * the add button. The chat partner already counts as a member, so the picker leaves them out
     * and one more pick makes three.
     */
    @Test
    public void singleChatTurnsIntoAGroup() {
        LookSchoolMateActivity look = lookSchoolMate(login(STUDENT, STUDENT_PWD));
        clickRow(fragment(look, AttentionFragment.class).getView(), "李四");
        PeopleDetailActivity people = open(look, PeopleDetailActivity.class);
        await("profile", () -> shown(people).contains("今天的算法课收获很大"));
        click(people.findViewById(R.id.iv_chat));
        SingleChatActivity single = open(people, SingleChatActivity.class);
        click(single.findViewById(R.id.iv_right));
        SingleChatSettingActivity settings = open(single, SingleChatSettingActivity.class);
        click(settings.findViewById(R.id.iv_add_friend));
        AddUserActivity add = open(settings, AddUserActivity.class);
        // The trailing newline makes this match a line showing exactly the name.
        assertFalse("the friend is in already", shown(add).contains("李四\n"));
        clickRow(fragment(add, AddAttentionFragment.class).getView(), "刘洋");
        click(add.findViewById(R.id.btn_right));
        GroupChatActivity chat = open(add, GroupChatActivity.class);
        // The app chooses this group's name, so the record is found by the chat's room id.
        JSONObject g = group(chat.getRoomId());
        assertEquals(new HashSet<>(Arrays.asList("s1001", "s1002", "t2001")), new HashSet<>(g.getJSONArray("members").toJavaList(String.class)));
        assertEquals(g.getString("name"), text(chat.findViewById(R.id.tv_top_title)));
        awaitPushes("createGroup", "s1002", "t2001");
    }
}
