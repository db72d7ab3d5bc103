/*
 * Checks that group changes made through the server API reach 张三's local group tables, the room
 * table and the conversation list as pushes. Every test first calls groupByLiuYang, which fills
 * home, list, liuYang and groupId. awaitDetail and member read the local tables for that groupId,
 * so they only work after that call. The teacher's token drives creation, invites, removals,
 * dissolution and transfer. After the transfer, 张三's own token sends the notice and name updates
 * as the new owner.
 */
package com.valteren.newchat.push;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.message.GroupChatActivity;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.GroupUserBean;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.dbhelper.GroupUserHelper;
import com.valteren.newchat.dbhelper.RoomHelper;

import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * Group pushes: the teacher 刘洋 changes a group of 张三 through the server; 张三's local group
 * tables and conversation list follow.
 */
public class PushGroupTest extends PushTestBase {
    private HomeActivity home;
    private RecyclerView list;
    /**
     * These stay null until groupByLiuYang runs, and every test must call it first.
     */
    private String liuYang, groupId;

    /** 张三 is logged in; 刘洋 creates the group 周末读书会 with him and 李四 (a createGroup push). */
    private void groupByLiuYang() {
        home = loggedIn();
        list = messages(home);
        liuYang = signIn(TEACHER, TEACHER_PWD);
        // ok returns the reply's data untyped; for group creation it is a JSON object holding the
        // new groupId.
        groupId = ((JSONObject) ok("POST", "/im/api/v1/Groups", liuYang, obj("name", "周末读书会",
                "users", Arrays.asList(obj("userId", ME, "name", "张三"), obj("userId", "s1002", "name", "李四"))))).getString("groupId");
        // The group's row appearing in the conversation list shows the createGroup push has been
        // handled.
        await("group row", () -> row(list, "周末读书会") != null);
    }

    private void awaitDetail(String what, Predicate<GroupDetailBean> holds) {
        await(what, () -> {
            // find returns null until the group detail is stored, so the predicate is only tested
            // on a stored detail.
            GroupDetailBean d = GroupDetailHelper.getInstance(home).find(groupId);
            return d != null && holds.test(d);
        });
    }

    private boolean member(String userId) {
        // A linear scan of the stored members of this group that stops at the first matching
        // userId.
        for (GroupUserBean u : GroupUserHelper.getInstance(home).findAll(groupId)) if (userId.equals(u.getUserId())) return true;
        return false;
    }

    @Test
    public void createAndInviteShowInTheGroupChat() {
        groupByLiuYang();
        // The stored detail must show owner "t2001" and the name given at creation.
        awaitDetail("group stored", d -> "t2001".equals(d.getOwnerId()) && "周末读书会".equals(d.getGroupName()));
        ok("PUT", "/im/api/v1/Groups/InviteUsers", liuYang, obj("groupId", groupId, "userIds", Arrays.asList("s1003")));
        await("new member stored", () -> member("s1003"));

        clickRow(list, "周末读书会");
        GroupChatActivity chat = awaitNext(home, GroupChatActivity.class);
        RecyclerView lines = chat.findViewById(R.id.rv_list);
        // The chat shows one system line for the creation and one for the invite, and the invite
        // line names 王五 for the added member.
        await("system lines", () -> row(lines, "刘洋创建了群聊，开始聊天吧！") != null && row(lines, "刘洋邀请王五加入群聊") != null);
    }

    @Test
    public void removedMemberAndDissolvedGroupLeaveTheLocalTables() {
        groupByLiuYang();
        ok("PUT", "/im/api/v1/Groups/InviteUsers", liuYang, obj("groupId", groupId, "userIds", Arrays.asList("s1003", "s1004")));
        await("new members stored", () -> member("s1003") && member("s1004"));
        ok("PUT", "/im/api/v1/Groups/RemoveUsers", liuYang, obj("groupId", groupId, "userIds", Arrays.asList("s1003")));
        await("member removed", () -> !member("s1003"));
        // Removing only s1003 must leave s1004 in place, so removal affects only the listed ids.
        assertTrue(member("s1004"));

        // The owner's DELETE on QuitGroup carries no body, and the test expects it to dissolve the
        // group.
        ok("DELETE", "/im/api/v1/Groups/QuitGroup/" + groupId, liuYang, null);
        // the conversation list shows the room table when it next loads (on resume)
        await("conversation and group gone", () -> RoomHelper.getInstance(home).find(groupId) == null
                && GroupDetailHelper.getInstance(home).find(groupId) == null);
        // Members are checked on their own, since the room and detail rows being gone says nothing
        // about the member table.
        await("members gone", () -> GroupUserHelper.getInstance(home).findAll(groupId).isEmpty());
    }

    @Test
    public void transferNoticeAndNameFollowLocally() {
        groupByLiuYang();
        // The transfer names the new owner by both id and name, and both are expected in the
        // stored detail.
        ok("PUT", "/im/api/v1/Groups/TransferOwner", liuYang, obj("groupId", groupId, "beUserId", ME, "beUserName", "张三"));
        awaitDetail("new owner", d -> ME.equals(d.getOwnerId()) && "张三".equals(d.getOwnerName()));

        // After the transfer 张三 owns the group, so the next updates are sent with his own token.
        String zhangSan = signIn(STUDENT, STUDENT_PWD);
        ok("PUT", "/im/api/v1/Groups/UpdateNotice", zhangSan, obj("groupId", groupId, "notice", "周六上午九点图书馆见"));
        awaitDetail("notice", d -> "周六上午九点图书馆见".equals(d.getNotice()));

        ok("PUT", "/im/api/v1/Groups/UpdateName", zhangSan, obj("groupId", groupId, "name", "读书会"));
        awaitDetail("name", d -> "读书会".equals(d.getGroupName()));
        // The rename must reach the room table too; find is expected to return the room here.
        await("conversation renamed", () -> "读书会".equals(RoomHelper.getInstance(home).find(groupId).getRoomName()));
    }
}
