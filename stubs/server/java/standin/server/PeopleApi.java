// Stand-in for the app's server: people - profiles and their edits, user look-ups, classmates and
// schoolmates, follows, blacklist, visitors, user search, feedback, reports, notice settings and
// per-chat mute.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import static standin.server.Req.check;
import static standin.server.Req.obj;
import static standin.server.StandInServer.on;

final class PeopleApi {
    private PeopleApi() {}

    static void routes() {
        on("GET", "/usercenterapi/api/v1/Accounts/UserInfos", (r, s) -> {
            JSONArray out = new JSONArray();
            r.qs("userId").stream().filter(s.users::containsKey).distinct().forEach(id -> out.add(s.userInfo(id)));
            return out;
        });
        on("GET", "/usercenterapi/api/v1/Accounts/([^/]+)", (r, s) -> {
            JSONObject u = s.user(r.p(1));
            if (!u.getString("itcode").equals(r.me)) s.visits.put(r.me + ">" + u.getString("itcode"), System.currentTimeMillis());
            return s.account(u, r.me);
        });
        on("PUT", "/usercenterapi/api/v1/Accounts/([^/]+)/(BirthDate|Address|Picture|Cover)", (r, s) -> {
            JSONObject u = s.user(r.p(1));
            check(u.getString("itcode").equals(r.me), 403, "只能修改本人的资料");
            switch (r.p(2)) {
                case "BirthDate": u.put("birthDate", r.body.getLong("birthDate")); break;
                case "Address": for (String k : new String[]{"province", "city", "county", "address"}) if (r.s(k) != null) u.put(k, r.s(k)); break;
                case "Picture": u.put("picture", r.need("picture")); u.put("pictureMin", r.s("pictureMin") != null ? r.s("pictureMin") : r.s("picture")); break;
                default: u.put("cover", r.need("cover"));
            }
            return s.account(u, r.me);
        });
        on("GET", "/edudotapi/api/v1/Users/ClassMates", (r, s) -> {
            String cls = s.user(r.me).getString("classId");
            return people(r, s, s.users.values().stream().filter(u -> cls != null && cls.equals(u.getString("classId"))));
        });
        on("GET", "/edudotapi/api/v1/Users/SchoolFriends", (r, s) -> people(r, s, s.users.values().stream()));
        on("GET", "/edudotapi/api/v1/Follows/(MyFocus|MyFans)", (r, s) -> {
            boolean focus = r.p(1).equals("MyFocus");
            List<JSONObject> rows = s.ends(s.follows, r.me, focus).stream().map(other -> {
                JSONObject row = s.userInfo(other);
                row.put("userId", focus ? r.me : other);
                row.put("beFollowId", focus ? other : r.me);
                // The row flag offers a follow: true while I don't follow them (the lists show the
                // follow button for true and "已关注" for false, and send the flag as isFollow).
                boolean offer = !s.follows(r.me, other);
                row.put("isAttention", offer);
                row.put("attention", offer);
                return row;
            }).collect(Collectors.toList());
            return Req.page(rows, r.qi("page", 1), r.qi("pageSize", 10));
        });
        on("PUT", "/edudotapi/api/v1/Follows/([^/]+)", (r, s) -> {
            String other = s.user(r.p(1)).getString("itcode");
            check(!other.equals(r.me), 400, "不能关注自己");
            if (r.b("isFollow")) {
                check(!s.hidden(r.me, other), 403, "对方已被拉黑，无法关注");
                s.follows.putIfAbsent(r.me + ">" + other, System.currentTimeMillis());
            } else s.follows.remove(r.me + ">" + other);
            return obj("userId", other, "isFollow", s.follows(r.me, other), "follow", s.follows(r.me, other));
        });
        on("GET", "/edudotapi/api/v1/Blacks", (r, s) -> Req.page(s.ends(s.blocks, r.me, true).stream()
                .map(id -> black(s, r.me, id)).collect(Collectors.toList()), r.qi("page", 1), r.qi("pageSize", 10)));
        on("PUT", "/edudotapi/api/v1/Blacks/([^/]+)", (r, s) -> {
            String other = s.user(r.p(1)).getString("itcode");
            check(!other.equals(r.me), 400, "不能拉黑自己");
            if (r.b("isBlack")) s.blocks.putIfAbsent(r.me + ">" + other, System.currentTimeMillis());
            else s.blocks.remove(r.me + ">" + other);
            return black(s, r.me, other);
        });
        on("GET", "/edudotapi/api/v1/Visitors", (r, s) -> Req.page(s.ends(s.visits, r.me, false).stream().map(v -> {
            JSONObject row = s.userInfo(v);
            row.put("visitorId", v);
            row.put("visitTime", s.visits.get(v + ">" + r.me));
            return row;
        }).collect(Collectors.toList()), r.qi("page", 1), r.qi("pageSize", 10)));
        on("GET", "/edudotapi/api/v1/SomethingSearchs/SomethingUser", (r, s) ->
                page(searchUsers(s, r.me, r.q("strValue")), r.qi("page", 1), r.qi("pageSize", 10)));
        on("POST", "/edudotapi/api/v1/Feedbacks", (r, s) -> {
            JSONObject f = obj("id", s.nextId("fb"), "userId", r.me, "message", r.need("message"), "contact", r.s("contact"), "time", System.currentTimeMillis());
            s.feedbacks.add(f);
            return f;
        });
        on("POST", "/edudotapi/api/v1/Complain/ComplainByType", (r, s) -> {
            JSONObject c = obj("id", s.nextId("rp"), "userId", r.me, "momentId", r.s("momentId"), "reUserId", r.s("reUserId"),
                    "reName", r.s("reName"), "complainType", r.s("complainType"), "complainFrom", r.s("complainFrom"), "time", System.currentTimeMillis());
            check(c.get("momentId") != null || c.get("reUserId") != null, 400, "举报对象不能为空");
            s.reports.add(c);
            return c;
        });
        on("GET", "/noticepush/api/v1/NoticeSettings", (r, s) -> settings(s, r.me));
        on("PUT", "/noticepush/api/v1/NoticeSettings(/(voiceStatus|showDetails|vibratorStatus|nightStatus))?", (r, s) -> {
            JSONObject st = settings(s, r.me);
            if (r.m.group(2) == null) {
                for (String k : new String[]{"startTime", "endTime"})
                    if (r.q(k) != null) {
                        check(r.q(k).matches("\\d{1,2}:\\d{2}"), 400, "时间格式不正确");
                        st.put(k, r.q(k));
                    }
            } else {
                String key = r.p(2).equals("showDetails") ? "showDetailStatus" : r.p(2);
                check(r.sq(key) != null, 400, "缺少参数" + key);
                st.put(key, r.b(key));
            }
            return st;
        });
        on("PUT", "/im/api/v1/UserIMSettings", (r, s) -> {
            String peer = s.user(r.need("beUserId")).getString("itcode");
            s.imMuted.put(r.me + ">" + peer, r.b("interupStatus"));
            return obj("beUserId", peer, "interupStatus", r.b("interupStatus"));
        });
    }

    private static JSONObject people(Req r, State s, java.util.stream.Stream<JSONObject> users) {
        List<JSONObject> rows = users.map(u -> u.getString("itcode")).filter(id -> !id.equals(r.me) && !s.hidden(r.me, id))
                .map(id -> s.row(id, r.me)).collect(Collectors.toList());
        return Req.page(rows, r.qi("page", 1), r.qi("pageSize", 10));
    }

    private static JSONObject black(State s, String me, String other) {
        JSONObject row = s.userInfo(other);
        row.put("beBlackId", other);
        boolean b = s.blocked(me, other);
        row.put("isBlack", b);
        row.put("black", b);
        return row;
    }

    static List<JSONObject> searchUsers(State s, String me, String text) {
        String t = text == null ? "" : text.trim();
        return s.users.values().stream().filter(u -> !t.isEmpty() && u.getString("phone") != null && !s.hidden(me, u.getString("itcode"))
                && (u.getString("name").contains(t) || t.equals(u.getString("phone")) || t.equals(u.getString("studentnum"))
                || String.valueOf(u.getString("department")).contains(t)))
                .map(u -> s.row(u.getString("itcode"), me)).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    static JSONObject settings(State s, String me) {
        return s.noticeSettings.computeIfAbsent(me, k -> obj("voiceStatus", true, "showDetailStatus", true, "vibratorStatus", true,
                "nightStatus", false, "startTime", "22:00", "endTime", "06:00"));
    }
}
