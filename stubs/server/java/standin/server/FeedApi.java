// Stand-in for the app's server: the feeds - moments (publish, school and followed feeds, profile
// list, detail, delete), discoveries and their organisations, likes, comments and replies (with
// moment notices), collections, content search, weather, banners, apps and team templates.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static standin.server.Req.check;
import static standin.server.Req.obj;
import static standin.server.StandInServer.ENC;
import static standin.server.StandInServer.on;

final class FeedApi {
    private FeedApi() {}

    private static final String DELETED = "该动态已被删除";

    static void routes() {
        on("POST", "/edudotapi/api/v1/Moments", FeedApi::publish);
        on("GET", "/edudotapi/api/v1/Moments/(Down|Up)(School|Focus)Moments", (r, s) -> {
            boolean focus = r.p(2).equals("Focus");
            List<JSONObject> all = s.moments.values().stream().filter(m -> !s.hidden(r.me, m.getString("userId"))
                    && (!focus || m.getString("userId").equals(r.me) || s.follows(r.me, m.getString("userId")))).collect(Collectors.toList());
            return items(s, r.me, State.window(all, r.q("timespan"), r.p(1).equals("Down"), r.qi("pageSize", 10)));
        });
        on("GET", "/edudotapi/api/v1/Moments/MomentListByUserId", (r, s) -> {
            String who = s.user(r.q("publishUserId")).getString("itcode");
            List<JSONObject> all = s.hidden(r.me, who) ? new ArrayList<>() : s.moments.values().stream()
                    .filter(m -> m.getString("userId").equals(who)).collect(Collectors.toList());
            return items(s, r.me, State.window(all, r.q("timespan"), false, r.qi("pageSize", 10)));
        });
        on("GET", "/edudotapi/api/v1/Moments/([^/]+)", (r, s) -> s.momentItem(moment(s, r.p(1)), r.me));
        on("DELETE", "/edudotapi/api/v1/Moments/([^/]+)", (r, s) -> {
            JSONObject m = moment(s, r.p(1));
            check(m.getString("userId").equals(r.me), 403, "只能删除自己的动态");
            s.moments.remove(m.getString("id"));
            s.comments.values().removeIf(c -> m.getString("id").equals(c.getString("rootId")));
            return obj("id", m.getString("id"));
        });
        on("GET", "/edudotapi/api/v1/Discoveries/([^/]+)", (r, s) -> s.discoveryDto(discovery(s, r.p(1)), r.me));
        on("GET", "/api/v1/NewsExpress/GetNewDiscoriesList", (r, s) -> dtos(s, r.me,
                State.window(new ArrayList<>(s.discoveries.values()), r.q("timespan"), true, r.qi("pageSize", 10))));
        on("GET", "/api/v1/NewsExpress/GetOldDiscoriesList/UpDiscoveries", (r, s) -> dtos(s, r.me,
                State.window(new ArrayList<>(s.discoveries.values()), r.q("timespan"), false, r.qi("pageSize", 10))));
        on("GET", "/api/v1/NewsExpress/GetOrgInfo", (r, s) -> org(s, r.q("NewId")));
        on("GET", "/api/v1/NewsExpress/GetOrgOldDiscoriesList/UpDiscoveries", (r, s) -> {
            String org = org(s, r.q("newId")).getString("id");
            return dtos(s, r.me, State.window(s.discoveries.values().stream().filter(d -> org.equals(d.getString("orgId")))
                    .collect(Collectors.toList()), r.q("timespan"), false, r.qi("pageSize", 10)));
        });
        on("PUT", "/edudotapi/api/v1/Likes/([^/]+)", FeedApi::like);
        on("GET", "/edudotapi/api/v1/Likes/([^/]+)", (r, s) -> {
            JSONObject t = s.target(r.p(1)) != null ? s.target(r.p(1)) : s.comments.get(r.p(1));
            List<String> ids = t == null ? new ArrayList<>() : new ArrayList<>(t.getJSONObject("likes").keySet());
            Collections.reverse(ids);
            return Req.page(ids.stream().map(s::userInfo).collect(Collectors.toList()), r.qi("page", 1), r.qi("pageSize", 10));
        });
        on("GET", "/edudotapi/api/v1/Comments", (r, s) -> {
            String target = r.q("targetId");
            List<JSONObject> all = s.comments.values().stream().filter(c -> c.getString("rootId").equals(target)).collect(Collectors.toList());
            JSONArray out = new JSONArray();
            State.window(all, r.q("lastId"), false, r.qi("pageSize", 10)).forEach(c -> out.add(s.comment(c, r.me)));
            return out;
        });
        on("POST", "/edudotapi/api/v1/Comments", FeedApi::comment);
        on("DELETE", "/edudotapi/api/v1/Comments/([^/]+)", (r, s) -> {
            JSONObject c = s.comments.get(r.p(1));
            check(c != null, 404, "该评论已被删除");
            JSONObject root = s.target(c.getString("rootId"));
            check(c.getString("userId").equals(r.me) || root != null && r.me.equals(root.getString("userId")), 403, "只能删除自己的评论");
            s.comments.remove(c.getString("id"));
            return obj("id", c.getString("id"), "commentCount", s.commentCount(c.getString("rootId")));
        });
        CollectionApi.routes();
        on("GET", "/edudotapi/api/v1/SomethingSearchs", (r, s) -> {
            int size = r.qi("pageSize", 10);
            return obj("moments", Req.json(PeopleApi.page(search(s, r.me, r.q("strValue")), 1, size)),
                    "users", Req.json(PeopleApi.page(PeopleApi.searchUsers(s, r.me, r.q("strValue")), 1, size)));
        });
        on("GET", "/edudotapi/api/v1/SomethingSearchs/SomethingMomentOrDiscovery", (r, s) ->
                obj("moments", PeopleApi.page(search(s, r.me, r.q("strValue")), r.qi("page", 1), r.qi("pageSize", 10))));
        on("GET", "/edudotapi/api/v1/Weathers", FeedApi::weather);
        on("GET", "/edudotapi/api/v1/Slides", (r, s) -> s.seed.getJSONArray("banners"));
        on("GET", "/edudotapi/api/v1/Apps", (r, s) -> s.seed.getJSONArray("apps"));
        on("GET", "/edudotapi/api/v1/CheatApps", (r, s) -> new JSONArray(s.seed.getJSONArray("cheatApps").stream()
                .map(p -> obj("packageName", p)).collect(Collectors.toList())));
        on("GET", "/edudotapi/api/v1/Teams/DescribeTemplates", (r, s) -> new JSONArray(s.seed.getJSONArray("templates").stream()
                .map(t -> obj("describeTemplates", t)).collect(Collectors.toList())));
        on("POST", "/edudotapi/api/v1/Teams", ENC, FeedApi::createTeam);
    }

    private static JSONObject moment(State s, String id) {
        JSONObject m = s.moments.get(id);
        check(m != null, 404, DELETED);
        return m;
    }

    private static JSONObject discovery(State s, String id) {
        JSONObject d = s.discoveries.get(id);
        check(d != null, 404, DELETED);
        return d;
    }

    private static JSONObject org(State s, String id) {
        JSONObject o = id == null ? null : s.orgs.get(id);
        check(o != null, 404, "该机构不存在");
        return o;
    }

    private static JSONObject items(State s, String viewer, List<JSONObject> moments) {
        return Req.page(moments.stream().map(m -> s.momentItem(m, viewer)).collect(Collectors.toList()), 1, Integer.MAX_VALUE);
    }

    private static JSONObject dtos(State s, String viewer, List<JSONObject> ds) {
        return Req.page(ds.stream().map(d -> s.discoveryDto(d, viewer)).collect(Collectors.toList()), 1, Integer.MAX_VALUE);
    }

    private static Object publish(Req r, State s) {
        JSONArray images = r.body.getJSONArray("images") == null ? new JSONArray() : r.body.getJSONArray("images");
        String content = r.s("content") == null ? "" : r.s("content").trim();
        check(!content.isEmpty() || !images.isEmpty(), 400, "内容不能为空");
        check(images.size() <= 9, 400, "最多上传9张图片");
        for (Object p : images)
            check(p instanceof JSONObject && ((JSONObject) p).getJSONObject("original") != null, 400, "图片格式不正确");
        JSONObject m = obj("id", s.nextId("m"), "userId", r.me, "content", content, "subjectId", r.s("subjectId"), "images", images,
                "createTime", System.currentTimeMillis(), "likes", new JSONObject(true));
        s.moments.put(m.getString("id"), m);
        return s.momentItem(m, r.me);
    }

    /** PUT Likes/{id} {likeType, isLike}: data = the caller's LikeBean. */
    private static Object like(Req r, State s) {
        String type = String.valueOf(r.s("likeType")), id = r.p(1);
        JSONObject t = type.equals("Comment") ? s.comments.get(id) : type.equals("Discovery") ? s.discoveries.get(id) : s.moments.get(id);
        check(t != null, 404, type.equals("Comment") ? "该评论已被删除" : DELETED);
        JSONObject likes = t.getJSONObject("likes");
        boolean like = r.b("isLike");
        if (like && !likes.containsKey(r.me)) {
            likes.put(r.me, System.currentTimeMillis());
            String owner = type.equals("Discovery") ? null : t.getString("userId");
            if (owner != null && !owner.equals(r.me)) notice(r, s, owner, type.equals("Comment") ? "commentLike" : "momentLike", t);
        } else if (!like) likes.remove(r.me);
        JSONObject bean = s.userInfo(r.me);
        bean.put("isLike", like);
        bean.put("likeCount", likes.size());
        return bean;
    }

    private static Object comment(Req r, State s) {
        String type = String.valueOf(r.s("commentType")), target = r.need("targetId"), content = r.need("content");
        JSONObject c = obj("id", s.nextId("c"), "userId", r.me, "content", content, "createTime", System.currentTimeMillis(), "likes", new JSONObject(true));
        String notify, noticeType;
        if (type.equals("Comment")) {
            JSONObject parent = s.comments.get(target);
            check(parent != null, 404, "该评论已被删除");
            c.put("rootId", parent.getString("rootId"));
            c.put("targetType", parent.getString("targetType"));
            c.put("replyTo", parent.getString("id"));
            c.put("replyToUserId", parent.getString("userId"));
            notify = parent.getString("userId");
            noticeType = "reply";
        } else {
            JSONObject t = type.equals("Discovery") ? s.discoveries.get(target) : s.moments.get(target);
            check(t != null, 404, DELETED);
            c.put("rootId", target);
            c.put("targetType", type.equals("Discovery") ? "Discovery" : "Moment");
            notify = type.equals("Discovery") ? null : t.getString("userId");
            noticeType = "comment";
        }
        s.comments.put(c.getString("id"), c);
        if (notify != null && !notify.equals(r.me)) notice(r, s, notify, noticeType, c);
        JSONObject out = s.comment(c, r.me);
        out.put("commentCount", s.commentCount(c.getString("rootId")));
        return out;
    }

    /** momentNotice push (DynamicRemindBean) to the owner of a moment or comment. */
    private static void notice(Req r, State s, String to, String type, JSONObject about) {
        String root = about.getString("rootId") != null ? about.getString("rootId") : about.getString("id");
        JSONObject m = s.target(root);
        JSONObject me = s.user(r.me);
        // imgUrl: the moment's first picture (discoveries keep plain URLs), shown in place of its text
        String img = m == null || m.getJSONArray("images").isEmpty() ? "" : s.moments.containsKey(root)
                ? State.firstImage(m.getJSONArray("images")) : m.getJSONArray("images").getString(0);
        r.push(to, "动态提醒", me.getString("name"), "momentNotice", obj("momentNoticeType", type, "name", me.getString("name"),
                "userId", r.me, "ts", System.currentTimeMillis(), "imgUrl", img,
                "momentContent", m == null ? "" : m.getString("content"), "momentId", root, "infoId", root,
                "commentContent", about.getString("rootId") != null ? about.getString("content") : ""));
    }

    private static List<JSONObject> search(State s, String me, String text) {
        String t = text == null ? "" : text.trim();
        List<JSONObject> all = new ArrayList<>();
        if (t.isEmpty()) return all;
        s.moments.values().stream().filter(m -> m.getString("content").contains(t) && !s.hidden(me, m.getString("userId")))
                .forEach(m -> all.add(s.momentItem(m, me)));
        s.discoveries.values().stream().filter(d -> d.getString("content").contains(t) || d.getString("title").contains(t))
                .forEach(d -> all.add(s.discoveryItem(d, me)));
        all.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return all;
    }

    private static Object weather(Req r, State s) {
        String city = r.q("city");
        JSONArray days = city == null ? null : s.seed.getJSONObject("weather").getJSONArray(city);
        check(days != null && !days.isEmpty(), 404, "暂无该城市的天气");
        Calendar cal = Calendar.getInstance();
        JSONObject d = days.getJSONObject(cal.get(Calendar.DAY_OF_YEAR) % days.size());
        return obj("city", city, "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "week", "星期" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1),
                "weather_id", obj("fa", d.getString("fa"), "fb", d.getString("fb")), "weather", d.getString("weather"),
                "temperature", d.getString("temperature"), "wind", d.getString("wind"));
    }

    private static Object createTeam(Req r, State s) {
        check(r.me.equals(r.s("TeamLeaderId")), 403, "队长只能是本人");
        String describe = r.need("Describe");
        int limit = r.body.getIntValue("MemberLimit");
        check(limit >= 2, 400, "人数至少为2人");
        check(r.body.getLongValue("EntryDeadline") > System.currentTimeMillis(), 400, "报名截止时间须晚于当前时间");
        JSONObject team = new JSONObject(new java.util.LinkedHashMap<>(r.body));
        team.put("id", s.nextId("t"));
        team.put("Describe", describe);
        team.put("CreateTime", System.currentTimeMillis());
        s.teams.add(team);
        return team;
    }
}
