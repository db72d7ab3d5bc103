// Stand-in for the app's server: the older "nativeapi" ops on port 9002 that the app still calls -
// account binding, password change, profile and avatar, a contact's detail, forwarding a message,
// deleting a contact, legacy collections, group notifications, logout and message translation.
// Requests arrive as {"value": PrepostUtil.prePost(json)} and replies go back through PrepostUtil.prePost.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static standin.server.Req.check;
import static standin.server.Req.obj;
import static standin.server.StandInServer.ENC;
import static standin.server.StandInServer.PUB;
import static standin.server.StandInServer.on;

final class NativeApi {
    private NativeApi() {}

    private static final String OP = "/nativeapi/";

    static void routes() {
        on("POST", OP + "app_check_bind_account", PUB | ENC, (r, s) -> {
            check(s.school.getString("code").equals(r.s("enterprise")), 400, "学校代码不正确");
            JSONObject u = s.users.values().stream().filter(x -> r.need("studentnum").equals(x.getString("studentnum"))).findFirst().orElse(null);
            check(u != null && u.getString("password") != null && u.getString("password").equals(r.s("pwd")), 400, "学号或密码错误");
            check(u.getString("phone") == null, 400, "该账号已绑定手机号，请直接登录");
            return u.getString("itcode");
        });
        on("POST", OP + "app_send_phone_code", PUB | ENC, (r, s) -> {
            String phone = r.need("phone_number");
            check(phone.matches("1\\d{10}"), 400, "手机号格式不正确");
            check(s.byPhone(phone) == null, 400, "该手机号已被绑定");
            AuthApi.storeCode(s, phone, "bind");
            return obj("phone_number", phone);
        });
        on("POST", OP + "app_bind_account", PUB | ENC, (r, s) -> {
            JSONObject u = s.user(r.need("userId"));
            String phone = r.need("mobile");
            check(r.me == null || r.me.equals(u.getString("itcode")), 403, "只能绑定本人账号");
            JSONObject other = s.byPhone(phone);
            check(other == null || other == u, 400, "该手机号已被绑定");
            AuthApi.useCode(s, phone, "bind", r.need("phone_code"));
            if (r.s("pwd") != null && !r.s("pwd").isEmpty()) u.put("password", AuthApi.password(r.s("pwd")));
            u.put("phone", phone);
            return obj("userId", u.getString("itcode"), "mobile", phone);
        });
        on("POST", OP + "app_set_pwd", ENC, (r, s) -> {
            JSONObject u = self(r, s);
            if (r.body.containsKey("oldPwd")) check(String.valueOf(r.s("oldPwd")).equals(u.getString("password")), 400, "原密码错误");
            u.put("password", AuthApi.password(r.need("pwd")));
            return obj("userId", u.getString("itcode"));
        });
        on("POST", OP + "user_update", ENC, (r, s) -> {
            JSONObject u = self(r, s);
            if (r.s("signature") != null) u.put("signature", r.s("signature"));
            if (r.s("address") != null) u.put("address", r.s("address"));
            if (r.s("birthday") != null) u.put("birthDate", r.s("birthday").matches("\\d+") ? Long.valueOf(r.s("birthday")) : State.day(r.s("birthday")));
            if (r.body.get("backgrounds") instanceof JSONArray && !r.body.getJSONArray("backgrounds").isEmpty())
                u.put("cover", r.body.getJSONArray("backgrounds").getString(0));
            return s.account(u, u.getString("itcode"));
        });
        on("POST", OP + "user_set_face", ENC, (r, s) -> {
            JSONObject u = self(r, s), face = JSON.parseObject(r.need("face"));
            String url = face.getString("fdfs_url");
            check(url != null && !url.isEmpty(), 400, "头像地址不能为空");
            u.put("picture", url);
            u.put("pictureMin", face.getString("fdfs_url_s") != null && !face.getString("fdfs_url_s").isEmpty() ? face.getString("fdfs_url_s") : url);
            return face;
        });
        on("POST", OP + "app_set_notification_type", ENC, (r, s) -> {
            JSONObject st = PeopleApi.settings(s, self(r, s).getString("itcode"));
            st.put("notificationType", r.need("notification_type"));
            return st;
        });
        on("POST", OP + "user_friend_del", ENC, (r, s) -> {
            String me = self(r, s).getString("itcode"), friend = s.user(r.need("friendId")).getString("itcode");
            s.follows.remove(me + ">" + friend);
            return obj("friendId", friend);
        });
        on("POST", OP + "user_detail", ENC, (r, s) -> {
            String me = self(r, s).getString("itcode");
            JSONObject u = s.user(r.need("friendId"));
            JSONArray moments = new JSONArray();
            if (!r.b("no_fc")) s.moments.values().stream().filter(m -> u.getString("itcode").equals(m.getString("userId")))
                    .forEach(m -> moments.add(s.momentItem(m, me)));
            return obj("user", obj("itcode", u.getString("itcode"), "userNameEn", u.getString("firstnameen"),
                    "face", obj("fdfs_url", u.getString("picture"), "fdfs_url_s", u.getString("pictureMin"))), "fc_msg_list", moments);
        });
        on("POST", OP + "push_reprint_msg", ENC, NativeApi::forward);
        on("POST", OP + "fc_collect", ENC, (r, s) -> CollectionApi.add(s, self(r, s).getString("itcode"), r.need("info_id")).getString("id"));
        on("POST", OP + "fc_discollect", ENC, (r, s) -> CollectionApi.remove(s, self(r, s).getString("itcode"), r.need("collect_id")));
        on("POST", OP + "fc_collect_list", ENC, (r, s) -> {
            String me = self(r, s).getString("itcode");
            List<JSONObject> rows = CollectionApi.mine(s, me).stream().filter(c -> c.getString("targetId") != null).map(c -> {
                JSONObject t = s.target(c.getString("targetId")), content = c.getJSONObject("content");
                return obj("info_id", c.getString("targetId"), "collect_id", c.getString("id"), "createBy", content.getString("userId"),
                        "create_Name", content.getString("name"), "cust_face", content.getString("pictureMin"), "content", content.getString("content"),
                        "imgs", content.getString("firstImg"), "imgs_count", t == null ? 0 : t.getJSONArray("images").size(),
                        "like_count", t == null ? 0 : t.getJSONObject("likes").size(), "reply_count", t == null ? 0 : s.commentCount(t.getString("id")),
                        "is_like", t != null && t.getJSONObject("likes").containsKey(me) ? 1 : 0, "creation_date", c.getLongValue("collectionTime"),
                        "msg_type", c.getString("collectionType"));
            }).collect(Collectors.toList());
            return PeopleApi.page(rows, r.body.getIntValue("page") <= 0 ? 1 : r.body.getIntValue("page"), 10);
        });
        on("POST", OP + "group_notice_set", ENC, (r, s) -> {
            String me = self(r, s).getString("itcode");
            JSONObject g = s.group(r.need("groupId"));
            check(State.member(g, me), 403, "你已不在该群中");
            String text = r.need("notice");
            JSONObject n = obj("id", s.nextId("n"), "title", text.split("\n")[0].length() > 20 ? text.substring(0, 20) : text.split("\n")[0],
                    "txt", text, "img", r.s("url") == null ? "" : r.s("url"), "dt", System.currentTimeMillis(), "userId", me, "firstnameen", s.name(me));
            s.groupNotices.computeIfAbsent(g.getString("id"), k -> new ArrayList<>()).add(n);
            return n;
        });
        on("POST", OP + "group_notice_list", ENC, (r, s) -> {
            String me = self(r, s).getString("itcode");
            JSONObject g = s.group(r.need("groupId"));
            check(State.member(g, me), 403, "你已不在该群中");
            List<JSONObject> list = new ArrayList<>(s.groupNotices.getOrDefault(g.getString("id"), new ArrayList<>()));
            list.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("dt")).reversed());
            return obj("owner", g.getString("owner"), "isAdmin", me.equals(g.getString("owner")), "notice", list);
        });
        on("POST", OP + "app_logout", ENC, (r, s) -> {
            String me = self(r, s).getString("itcode");
            s.devices.remove(me);
            s.tokens.values().removeIf(t -> me.equals(t.getString("itcode")));
            return obj("userId", me);
        });
        on("POST", OP + "app_translate", ENC, (r, s) -> translate(s, r.q("q")));
    }

    /** The caller: body userId (the old API sends it) must be the token's user. */
    private static JSONObject self(Req r, State s) {
        String id = r.s("userId");
        check(id == null || id.equals(r.me), 403, "用户身份不符");
        return s.user(r.me);
    }

    /** push_reprint_msg: copies one of my chat messages (by send time and type) to another chat. */
    private static Object forward(Req r, State s) {
        String me = self(r, s).getString("itcode"), recv = r.need("recvId"), type = r.need("recvType");
        long at = r.body.getLongValue("msgSendTime");
        JSONObject src = s.messages.values().stream().filter(m -> m.getLongValue("ts") == at && r.need("msgType").equals(m.getString("chatContentType"))
                && (me.equals(m.getString("userId")) || me.equals(m.getString("recId"))
                || s.groups.containsKey(m.getString("recId")) && State.member(s.groups.get(m.getString("recId")), me))).findFirst().orElse(null);
        check(src != null && src.get("withdrawn") == null, 404, "原消息不存在");
        JSONObject body = obj("msgId", AuthApi.hex(16), "recId", recv, "imType", type, "alert", "", "content", JSON.parse(src.getString("content")),
                "chatContentType", src.getString("chatContentType"));
        r.body = body;
        JSONObject sent = (JSONObject) GroupApi.send(r, s);
        return s.messages.get(sent.getString("msgId"));
    }

    /** Word-by-word translation with the seed's table: Chinese to English, or English to Chinese. */
    private static Req.Raw translate(State s, String q) {
        check(q != null && !q.trim().isEmpty(), 400, "翻译内容不能为空");
        Map<String, Object> table = s.seed.getJSONObject("translations");
        boolean zh = q.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        List<Map.Entry<String, String>> pairs = table.entrySet().stream()
                .map(e -> zh ? new java.util.AbstractMap.SimpleEntry<>(e.getKey(), (String) e.getValue()) : new java.util.AbstractMap.SimpleEntry<>((String) e.getValue(), e.getKey()))
                .sorted((a, b) -> b.getKey().length() - a.getKey().length()).collect(Collectors.toList());
        String out = zh ? q.replace("，", ", ").replace("。", ". ").replace("！", "! ").replace("？", "? ") : q;
        for (Map.Entry<String, String> p : pairs)
            out = zh ? out.replace(p.getKey(), " " + p.getValue() + " ")
                    : Pattern.compile("\\b" + Pattern.quote(p.getKey()) + "\\b", Pattern.CASE_INSENSITIVE).matcher(out).replaceAll(p.getValue());
        out = out.replaceAll(" +", " ").replaceAll(" ([,.!?，。！？])", "$1").trim();
        JSONArray t = new JSONArray();
        t.add(out);
        return Req.Raw.json(200, obj("errorCode", "0", "query", q, "translation", t, "l", zh ? "zh-CHS2en" : "en2zh-CHS"));
    }
}
