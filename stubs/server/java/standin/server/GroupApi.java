// Stand-in for the app's server: group chats (create, detail, members, invite, join, remove, quit,
// rename, notice, transfer, save, mute) and instant messages (send, withdraw), each change pushed to
// the members through the JPush stand-in as the app's MyJGReceiver expects.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.server.Req.check;
import static standin.server.Req.obj;
import static standin.server.StandInServer.on;

final class GroupApi {
    private GroupApi() {}

    static void routes() {
        on("GET", "/im/api/v1/Groups/MySaveGroups", (r, s) -> {
            JSONArray out = new JSONArray();
            s.groups.values().stream().filter(g -> State.member(g, r.me) && g.getJSONArray("saved").contains(r.me))
                    .forEach(g -> out.add(obj("groupId", g.getString("id"), "groupName", g.getString("name"), "groupPic", g.getString("pic"))));
            return out;
        });
        on("GET", "/im/api/v1/Groups/LastModifyTime", (r, s) -> s.group(r.q("groupId")).getString("lastModifyTime"));
        on("GET", "/im/api/v1/Groups/Users", (r, s) -> s.groupDetail(s.group(r.q("groupId")), r.me).getJSONArray("users"));
        on("GET", "/im/api/v1/Groups/IsMember/([^/]+)", (r, s) -> State.member(s.group(r.p(1)), r.me));
        on("GET", "/im/api/v1/Groups/([^/]+)", (r, s) -> s.groupDetail(s.group(r.p(1)), r.me));
        on("POST", "/im/api/v1/Groups", GroupApi::create);
        on("PUT", "/im/api/v1/Groups/(InviteUsers|Join)", GroupApi::invite);
        on("PUT", "/im/api/v1/Groups/RemoveUsers", GroupApi::remove);
        on("DELETE", "/im/api/v1/Groups/QuitGroup/([^/]+)", GroupApi::quit);
        on("PUT", "/im/api/v1/Groups/(UpdateName|UpdateNotice|TransferOwner)", GroupApi::ownerChange);
        on("PUT", "/im/api/v1/Groups/(SaveGroup|UpdateIsInterupt)", (r, s) -> {
            JSONObject g = s.group(r.sq("groupId"));
            check(State.member(g, r.me), 403, "你已不在该群中");
            boolean save = r.p(1).equals("SaveGroup"), on = r.b(save ? "isSaveGroup" : "isinterupt");
            JSONArray flags = g.getJSONArray(save ? "saved" : "muted");
            flags.remove(r.me);
            if (on) flags.add(r.me);
            return s.groupDetail(g, r.me);
        });
        on("POST", "/im/api/v1/IMs", GroupApi::send);
        on("PUT", "/im/api/v1/IMs", GroupApi::withdraw);
    }

    /** Pushes one group event to each listed member. */
    private static void fanOut(Req r, State s, JSONObject g, Iterable<?> to, String type, String text, Object body) {
        for (Object m : to) r.push((String) m, g.getString("name"), text, type, body);
    }

    private static JSONArray members(State s, JSONObject g, List<String> ids) {
        JSONArray a = new JSONArray();
        for (String id : ids) a.add(obj("userId", id, "name", s.name(id)));
        return a;
    }

    private static Object create(Req r, State s) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(r.me);
        JSONArray users = r.body.getJSONArray("users");
        if (users != null) for (Object u : users) ids.add(s.user(((JSONObject) u).getString("userId")).getString("itcode"));
        check(ids.size() >= 2, 400, "请至少选择一位成员");
        String name = r.s("name") == null || r.s("name").trim().isEmpty()
                ? String.join("、", ids.stream().limit(3).map(s::name).toArray(String[]::new)) : r.s("name").trim();
        JSONObject g = obj("id", s.nextId("g"), "name", name, "owner", r.me, "notice", "", "members", new JSONArray(new ArrayList<>(ids)),
                "saved", new JSONArray(), "muted", new JSONArray(), "createTime", System.currentTimeMillis());
        g.put("pic", State.FILES + "seed/group-" + g.getString("id") + ".png");
        s.touch(g);
        s.groups.put(g.getString("id"), g);
        for (String m : ids) r.push(m, name, s.name(r.me) + "创建了群聊", "createGroup", s.groupDetail(g, m));
        return s.groupDetail(g, r.me);
    }

    /** InviteUsers {groupId, userIds} by a member, or Join {groupId, msg} by the caller (QR code). */
    private static Object invite(Req r, State s) {
        JSONObject g = s.group(r.need("groupId"));
        boolean join = r.p(1).equals("Join");
        List<String> added = new ArrayList<>();
        if (join) {
            check(!State.member(g, r.me), 400, "你已在该群中");
            added.add(r.me);
        } else {
            check(State.member(g, r.me), 403, "你已不在该群中");
            JSONArray ids = r.body.getJSONArray("userIds");
            if (ids != null) for (Object id : ids) if (!State.member(g, s.user((String) id).getString("itcode")) && !added.contains(id)) added.add((String) id);
            check(!added.isEmpty(), 400, "所选成员已在群中");
        }
        g.getJSONArray("members").addAll(added);
        s.touch(g);
        // a QR join names the member who shared the code in msg; the owner otherwise
        String inviter = !join ? r.me : State.member(g, String.valueOf(r.s("msg"))) ? r.s("msg") : g.getString("owner");
        JSONObject body = obj("groupId", g.getString("id"), "userId", inviter, "userName", s.name(inviter), "users", members(s, g, added),
                "msg", r.s("msg"), "ts", System.currentTimeMillis());
        fanOut(r, s, g, g.getJSONArray("members"), "inviteGroup", s.name(inviter) + "邀请新成员加入群聊", body);
        return s.groupDetail(g, r.me);
    }

    private static Object remove(Req r, State s) {
        JSONObject g = s.group(r.need("groupId"));
        check(r.me.equals(g.getString("owner")), 403, "只有群主可以移除成员");
        JSONArray ids = r.body.getJSONArray("userIds");
        check(ids != null && !ids.isEmpty(), 400, "请选择要移除的成员");
        for (Object id : ids) {
            check(!r.me.equals(id), 400, "不能移除群主");
            check(State.member(g, (String) id), 400, "该用户不在群中");
        }
        for (Object id : ids) {
            List<Object> to = new ArrayList<>(g.getJSONArray("members"));
            g.getJSONArray("members").remove(id);
            g.getJSONArray("saved").remove(id);
            g.getJSONArray("muted").remove(id);
            fanOut(r, s, g, to, "removeGroupUser", s.name((String) id) + "被移出群聊",
                    obj("groupId", g.getString("id"), "users", members(s, g, java.util.Collections.singletonList((String) id)), "ts", System.currentTimeMillis()));
        }
        s.touch(g);
        return s.groupDetail(g, r.me);
    }

    /** A member leaves; when the owner leaves the group is dissolved. */
    private static Object quit(Req r, State s) {
        JSONObject g = s.group(r.p(1));
        check(State.member(g, r.me), 400, "你已不在该群中");
        List<Object> before = new ArrayList<>(g.getJSONArray("members"));
        if (r.me.equals(g.getString("owner"))) {
            s.groups.remove(g.getString("id"));
            fanOut(r, s, g, before, "dissolveGroup", "群聊已解散", obj("groupId", g.getString("id"), "ts", System.currentTimeMillis()));
            return obj("groupId", g.getString("id"), "dissolved", true);
        }
        g.getJSONArray("members").remove(r.me);
        g.getJSONArray("saved").remove(r.me);
        g.getJSONArray("muted").remove(r.me);
        s.touch(g);
        fanOut(r, s, g, g.getJSONArray("members"), "removeGroupUser", s.name(r.me) + "退出了群聊",
                obj("groupId", g.getString("id"), "users", members(s, g, java.util.Collections.singletonList(r.me)), "ts", System.currentTimeMillis()));
        return obj("groupId", g.getString("id"), "dissolved", false);
    }

    private static Object ownerChange(Req r, State s) {
        JSONObject g = s.group(r.need("groupId"));
        check(r.me.equals(g.getString("owner")), 403, "只有群主可以进行此操作");
        long ts = System.currentTimeMillis();
        switch (r.p(1)) {
            case "UpdateName": {
                String name = r.need("name");
                check(name.length() <= 30, 400, "群名称不能超过30个字");
                g.put("name", name);
                fanOut(r, s, g, g.getJSONArray("members"), "modifyGroupName", s.name(r.me) + "修改群名为" + name,
                        obj("groupId", g.getString("id"), "newGroupName", name, "ts", ts));
                break;
            }
            case "UpdateNotice": {
                String notice = r.s("notice") == null ? "" : r.s("notice");
                g.put("notice", notice);
                fanOut(r, s, g, g.getJSONArray("members"), "modifyGroupNotice", "群公告：" + notice,
                        obj("groupId", g.getString("id"), "content", notice, "ts", ts));
                break;
            }
            default: {
                String to = r.need("beUserId");
                check(!to.equals(r.me) && State.member(g, to), 400, "只能转让给群成员");
                g.put("owner", to);
                fanOut(r, s, g, g.getJSONArray("members"), "transferGroup", s.name(to) + "已成为新群主",
                        obj("groupId", g.getString("id"), "newOwnerId", to, "newOwnerName", s.name(to), "ts", ts));
            }
        }
        s.touch(g);
        return s.groupDetail(g, r.me);
    }

    // ---- instant messages ----
    static Object send(Req r, State s) {
        String msgId = r.need("msgId"), recId = r.need("recId"), imType = String.valueOf(r.s("imType")), kind = r.need("chatContentType");
        JSONObject old = s.messages.get(msgId);
        if (old != null) return obj("msgId", msgId, "sendTime", old.getLongValue("ts"));
        Object c = r.body.get("content");
        check(c != null, 400, "消息内容不能为空");
        String content = c instanceof String ? (String) c : JSON.toJSONString(c);
        List<String> to = new ArrayList<>();
        String title;
        if (imType.equals("group")) {
            JSONObject g = s.group(recId);
            check(State.member(g, r.me), 403, "你已不在该群中");
            for (Object m : g.getJSONArray("members")) if (!r.me.equals(m)) to.add((String) m);
            title = g.getString("name");
        } else {
            check(imType.equals("user"), 400, "不支持的会话类型");
            s.user(recId);
            check(!s.blocked(recId, r.me), 403, "消息已发出，但被对方拒收了");
            if (!recId.equals(r.me)) to.add(recId);
            title = s.name(r.me);
        }
        long ts = System.currentTimeMillis();
        JSONObject msg = obj("msgId", msgId, "recId", recId, "userId", r.me, "imType", imType, "alert", r.s("alert"),
                "content", content, "chatContentType", kind, "ts", ts);
        s.messages.put(msgId, msg);
        for (String u : to) r.push(u, title, preview(kind, content), "instantMessage", msg);
        return obj("msgId", msgId, "sendTime", ts);
    }

    static String preview(String kind, String content) {
        switch (kind) {
            case "txt": try { return JSON.parseObject(content).getString("txt"); } catch (RuntimeException e) { return content; }
            case "image": return "[图片]";
            case "audio": return "[语音]";
            case "video": return "[视频]";
            default: return "[链接]";
        }
    }

    private static Object withdraw(Req r, State s) {
        JSONObject msg = s.messages.get(r.need("msgId"));
        check(msg != null, 404, "消息不存在");
        check(r.me.equals(msg.getString("userId")), 403, "只能撤回自己的消息");
        long ts = System.currentTimeMillis();
        msg.put("withdrawn", ts);
        List<Object> to = new ArrayList<>();
        if (msg.getString("imType").equals("group") && s.groups.containsKey(msg.getString("recId")))
            to.addAll(s.groups.get(msg.getString("recId")).getJSONArray("members"));
        else to.add(msg.getString("recId"));
        to.remove(r.me);
        for (Object u : to) r.push((String) u, s.name(r.me), s.name(r.me) + "撤回了一条消息", "withdrawMessage", obj("msgId", msg.getString("msgId"), "ts", ts));
        return obj("msgId", msg.getString("msgId"), "sendTime", ts);
    }
}
