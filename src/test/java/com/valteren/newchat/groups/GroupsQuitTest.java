/*
 * Covers leaving a group, dissolving it, and the limits on what the settings screen lets a
 * non-owner or owner do. Members leave through a confirm dialog on the settings screen. A
 * dissolution is triggered by the teacher directly on the server API while the app is watching.
 * Checks cover the closed screens, toasts, the server's member list, pushes to the remaining
 * members, and the local RoomHelper and GroupDetailHelper records.
 */
package com.valteren.newchat.groups;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.GroupChatSettingActivity;
import com.valteren.newchat.activity.message.GroupDelUserActivity;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.fragment.home.MessageFragment;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Quit, dissolve and the owner-only rules of the settings screen. */
public class GroupsQuitTest extends GroupsTestBase {

    /**
     * After the confirm, the settings and chat screens close. The server keeps the other two
     * members in order t2001, s1002, both receive removeGroupUser, and the local room disappears.
     */
    @Test
    public void memberQuitsTheGroup() {
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        click(settings.findViewById(R.id.btn_del_quit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出该群？", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await("screens closed", () -> settings.isFinishing() && chat.isFinishing());
        assertEquals("退出成功", lastToast());
        assertEquals(Arrays.asList("t2001", "s1002"), group(G1).getJSONArray("members"));
        assertEquals(new HashSet<>(Arrays.asList("t2001", "s1002")), awaitPushes("removeGroupUser", "t2001", "s1002").keySet());
        await("the group's room removed", () -> RoomHelper.getInstance(settings).find(G1) == null);
    }

    @Test
    public void ownerDissolvesTheGroupAndThisAppDropsIt() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        // Opens the Messages tab first, so the teacher's message below creates a listed group room
        // that the dissolution must then remove.
        click(home.findViewById(R.id.fl_message));
        String teacher = signIn(TEACHER, TEACHER_PWD);
        ok("POST", "http://gate.example/im/api/v1/IMs", teacher, JSONObject.parseObject("{\"msgId\":\"t2001-m1\",\"recId\":\"g1\","
                + "\"imType\":\"group\",\"alert\":\"t2001-m1\",\"chatContentType\":\"txt\",\"content\":{\"txt\":\"班会取消\"}}"));
        await("group chat listed", () -> row(fragment(home, MessageFragment.class).getView(), G1_NAME) != null);
        // A QuitGroup request from the teacher, after which the test expects dissolveGroup pushes
        // to both students and no group left on the server.
        ok("DELETE", "http://api.example/im/api/v1/Groups/QuitGroup/g1", teacher, null);
        awaitPushes("dissolveGroup", "s1001", "s1002");
        // Both local records must go: the room and the cached group details.
        await("group dropped", () -> RoomHelper.getInstance(home).find(G1) == null && GroupDetailHelper.getInstance(home).find(G1) == null);
        assertNull(group(G1));
    }

    @Test
    public void ownerCannotRemoveBelowThreeMembers() {
        // With three members, removing one would leave two, below the limit of three.
        g1("s1001");
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        clickRow(settings.findViewById(R.id.rv_list), "删除");
        GroupDelUserActivity del = open(settings, GroupDelUserActivity.class);
        swipeDelete(del, "李四");
        assertEquals("群成员不能少于3人", lastToast());
        // The refused member's row stays, and the server still counts 3.
        assertNotNull(row(del.findViewById(R.id.rv_list), "李四"));
        assertEquals(3, group(G1).getJSONArray("members").size());
    }

    @Test
    public void onlyTheOwnerRenamesOrEditsTheNotice() {
        // Here no owner is set up beforehand, so taps on the name and notice rows must start
        // nothing, and the grid has no 删除 entry.
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        click(settings.findViewById(R.id.rl_group_name));
        click(settings.findViewById(R.id.rl_group_affiche));
        // Lets any pending start happen before checking that none did.
        settle();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(shown(settings).contains("删除\n"));
    }
}
