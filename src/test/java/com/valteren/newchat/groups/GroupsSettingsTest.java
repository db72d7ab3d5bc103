/*
 * Exercises the group settings screen as 张三 with the seed group g1, both as a plain member and
 * after g1 sets ownership. Most tests open the screen with settingsOf, act through a child screen,
 * return with back, and then check three things: the screen's text, the server's group record, and
 * the pushes sent to other members. Ordered member lists show that the server appends new members
 * and removes others in place. qrText decodes the QR image shown for the group so its payload can
 * be compared.
 */
package com.valteren.newchat.groups;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.AddUserActivity;
import com.valteren.newchat.activity.address.CreateGroupNameActivity;
import com.valteren.newchat.activity.address.GroupMemberActivity;
import com.valteren.newchat.activity.address.ShowQRCodeActivity;
import com.valteren.newchat.activity.address.fragment.AddSameClassFragment;
import com.valteren.newchat.activity.home.PeopleDetailActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.activity.message.GroupChatSettingActivity;
import com.valteren.newchat.activity.message.GroupDelUserActivity;
import com.valteren.newchat.activity.message.GroupManagerTransferActivity;
import com.valteren.newchat.activity.message.GroupNoticeActivity;
import com.valteren.newchat.activity.message.LookSchoolMateActivity;
import com.valteren.newchat.activity.message.fragment.GroupFragment;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.fragment.home.MessageFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The group settings screen, as 张三 with the seed group g1. */
public class GroupsSettingsTest extends GroupsTestBase {

    /**
     * Native graphics mode is used so the QR bitmap holds real pixels that qrText can decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberSeesTheGroupSettingsAndItsQrCode() {
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        String screen = shown(settings);
        // The screen text starts with the group name, then one line per member, then 邀请, then the
        // link to all members and the count.
        assertTrue(screen, screen.startsWith(G1_NAME + "\n刘洋\n张三\n李四\n邀请\n全部群成员\n3人"));
        assertTrue(screen, screen.contains("本周五下午两点在A301开班会。"));
        assertFalse("only the owner may transfer", settings.findViewById(R.id.rl_group_transfer).isShown());
        // The seed group starts out saved to contacts for this user.
        assertTrue(((ToggleButton) settings.findViewById(R.id.tb_save_group)).isChecked());

        click(settings.findViewById(R.id.rl_show_qrcode));
        ShowQRCodeActivity qr = open(settings, ShowQRCodeActivity.class);
        ImageView code = qr.findViewById(R.id.iv_qrcode);
        // The payload carries the group id and the viewing user's id.
        await("QR code", () -> "$$valteren$$groupid:g1:userId:s1001".equals(qrText(code.getDrawable())));
    }

    @Test
    public void memberInvitesAClassmate() {
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        clickRow(settings.findViewById(R.id.rv_list), "邀请");
        AddUserActivity add = open(settings, AddUserActivity.class);
        click(add.findViewById(R.id.tv_same_class));
        clickRow(fragment(add, AddSameClassFragment.class).getView(), "孙丽");
        click(add.findViewById(R.id.btn_right));
        // The new member is 孙丽, id s1005, appended last on the server. All four members get the
        // inviteGroup push, the inviter and the newcomer included.
        back(add, settings);
        assertEquals("加入成功", lastToast());
        await("grid reloaded", () -> shown(settings).contains("孙丽\n邀请\n全部群成员\n4人"));
        assertEquals(Arrays.asList("t2001", "s1001", "s1002", "s1005"), group(G1).getJSONArray("members"));
        awaitPushes("inviteGroup", "t2001", "s1001", "s1002", "s1005");
    }

    @Test
    public void ownerRemovesAMember() {
        g1("s1001", "s1003");
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        clickRow(settings.findViewById(R.id.rv_list), "删除");
        GroupDelUserActivity del = open(settings, GroupDelUserActivity.class);
        // Filtering first shows that the list can be searched by name and that a filtered row can
        // still be swiped away.
        type(del.findViewById(R.id.et_search), "王五");   // found by name, then removed
        swipeDelete(del, "王五");
        await("row removed", () -> row(del.findViewById(R.id.rv_list), "王五") == null);
        // Clearing the filter and waiting for 李四 brings back the full list, so 王五's absence then
        // means removal, not filtering.
        type(del.findViewById(R.id.et_search), "");
        await("all shown", () -> row(del.findViewById(R.id.rv_list), "李四") != null);
        assertNull(row(del.findViewById(R.id.rv_list), "王五"));
        assertEquals(Arrays.asList("t2001", "s1001", "s1002"), group(G1).getJSONArray("members"));
        // The removed member s1003 is also among the recipients of the push.
        awaitPushes("removeGroupUser", "s1003", "t2001", "s1002");
    }

    @Test
    public void memberListsAllMembersAndOpensOne() {
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        click(settings.findViewById(R.id.rv_all_member));
        GroupMemberActivity members = open(settings, GroupMemberActivity.class);
        // The member list keeps the same order as the settings grid.
        assertTrue(shown(members), shown(members).contains("刘洋\n张三\n李四"));
        clickRow(members.findViewById(R.id.rv_list), "李四");
        PeopleDetailActivity people = open(members, PeopleDetailActivity.class);
        await("profile", () -> shown(people).contains("今天的算法课收获很大"));
    }

    @Test
    public void ownerRenamesTheGroup() {
        g1("s1001");
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        click(settings.findViewById(R.id.rl_group_name));
        CreateGroupNameActivity name = open(settings, CreateGroupNameActivity.class);
        // The naming screen is reused for renaming and comes up prefilled with the current name.
        assertEquals(G1_NAME, text(name.findViewById(R.id.et_name)));
        type(name.findViewById(R.id.et_name), "计算机2101学习群");
        click(name.findViewById(R.id.btn_right));
        back(name, settings);
        assertEquals("计算机2101学习群", text(settings.findViewById(R.id.tv_group_name)));
        assertEquals("计算机2101学习群", group(G1).getString("name"));
        // The rename must reach the label, the server record and the local room name. The pushes
        // go to the other two members.
        assertEquals("计算机2101学习群", RoomHelper.getInstance(settings).find(G1).getRoomName());
        awaitPushes("modifyGroupName", "t2001", "s1002");
    }

    @Test
    public void ownerEditsTheNotice() {
        g1("s1001");
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        click(settings.findViewById(R.id.rl_group_affiche));
        GroupNoticeActivity notice = open(settings, GroupNoticeActivity.class);
        type(notice.findViewById(R.id.et_signature), "班会改到周六上午九点");
        click(notice.findViewById(R.id.btn_right));
        back(notice, settings);
        assertEquals("班会改到周六上午九点", text(settings.findViewById(R.id.tv_group_notice)));
        assertEquals("班会改到周六上午九点", group(G1).getString("notice"));
        // The pushed text puts the 群公告： prefix in front of the new notice.
        assertEquals("群公告：班会改到周六上午九点", awaitPushes("modifyGroupNotice", "s1002").get("s1002").getString("message"));
    }

    @Test
    public void ownerTransfersOwnership() {
        g1("s1001");
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        click(settings.findViewById(R.id.rl_group_transfer));
        GroupManagerTransferActivity transfer = open(settings, GroupManagerTransferActivity.class);
        // The current owner cannot be a transfer target, so they are not listed.
        assertFalse("the owner is not listed", shown(transfer).contains("张三"));
        clickRow(transfer.findViewById(R.id.rv_list), "李四");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        back(transfer, settings);
        assertEquals("s1002", group(G1).getString("owner"));
        // After the transfer, the owner-only transfer row and the 删除 grid entry both disappear.
        assertFalse("no longer the owner", settings.findViewById(R.id.rl_group_transfer).isShown());
        assertFalse(shown(settings).contains("删除\n"));
        assertEquals("李四已成为新群主", awaitPushes("transferGroup", "t2001").get("t2001").getString("message"));
    }

    @Test
    public void groupPushedByAnotherMemberIsSavedToContacts() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        click(home.findViewById(R.id.fl_message));
        // 李四 creates a group on the server that includes ME. The pushed group then shows up in
        // ME's Messages list without ME saving it.
        ok("POST", "http://gate.example/im/api/v1/Groups", signIn(STUDENT2, STUDENT_PWD), JSONObject.parseObject(
                "{\"name\":\"周末自习\",\"users\":[{\"userId\":\"s1001\",\"name\":\"张三\"},{\"userId\":\"s1003\",\"name\":\"王五\"}]}"));
        clickRow(fragment(home, MessageFragment.class).getView(), "周末自习");
        GroupChatSettingActivity settings = settingsOf(open(home, GroupChatActivity.class));
        ToggleButton save = settings.findViewById(R.id.tb_save_group);
        // A pushed group starts out not saved to contacts.
        assertFalse(save.isChecked());
        click(save);
        String id = groupNamed("周末自习").getString("id");
        // Saving adds ME's id to the group's saved list on the server, and only then does it show
        // in the schoolmates group tab.
        await("saved on the server", () -> group(id).getJSONArray("saved").contains("s1001"));
        LookSchoolMateActivity look = lookSchoolMate(home);
        click(look.findViewById(R.id.tv_group));
        clickRow(fragment(look, GroupFragment.class).getView(), "周末自习");
    }

    @Test
    public void muteAndPinTheGroupChat() {
        GroupChatSettingActivity settings = settingsOf(login(STUDENT, STUDENT_PWD), G1_NAME);
        click(settings.findViewById(R.id.tb_no_disturb));
        click(settings.findViewById(R.id.tb_top_chat));
        // Only mute is awaited. The pin and the server-side muted list are read after that wait.
        await("muted", () -> RoomHelper.getInstance(settings).find(G1).isDisturbing());
        assertTrue(group(G1).getJSONArray("muted").contains("s1001"));
        assertEquals(1, RoomHelper.getInstance(settings).find(G1).getTop());
        assertTrue(((ToggleButton) settings.findViewById(R.id.tb_no_disturb)).isChecked());
    }

    /** The text of the QR code the drawable shows, or null. */
    static String qrText(Drawable d) {
        // Any drawable that is not a bitmap, such as one shown before the code is drawn, yields
        // null so await keeps polling.
        if (!(d instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // One int per pixel. Rows are read with a stride equal to the width.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            // Grey levels come from RGBLuminanceSource, HybridBinarizer turns them into black and
            // white, and QRCodeReader reads the text.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            // A failed decode yields null instead of throwing, so await retries until its own
            // limit.
            return null;
        }
    }
}
