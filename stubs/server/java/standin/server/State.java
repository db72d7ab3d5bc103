// Stand-in for the app's server: the whole in-memory state of one school, loaded from the seed file
// standin/school.json, and the JSON shapes of users, moments, discoveries, comments and groups as the
// app's beans read them (api.md §5).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.server.Req.obj;

public final class State {
    static final String FILES = "http://gate.example/file/";

    public final JSONObject seed, school;
    public final Map<String, JSONObject> users = new LinkedHashMap<>(), orgs = new LinkedHashMap<>(),
            moments = new LinkedHashMap<>(), discoveries = new LinkedHashMap<>(), comments = new LinkedHashMap<>(),
            collections = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), messages = new LinkedHashMap<>(),
            devices = new HashMap<>(), noticeSettings = new HashMap<>();
    /** Edges "a>b" (a follows / blocks / visited / muted b) with the time they were made. */
    public final Map<String, Long> follows = new LinkedHashMap<>(), blocks = new LinkedHashMap<>(),
            visits = new LinkedHashMap<>();
    public final Map<String, Boolean> imMuted = new HashMap<>();
    /** access and refresh tokens: {itcode, exp, kind} */
    public final Map<String, JSONObject> tokens = new HashMap<>();
    /** SMS codes by "phone|type": {code, exp}; the last code per phone; image codes by requestId. */
    public final Map<String, JSONObject> smsCodes = new HashMap<>();
    public final Map<String, String> lastSms = new HashMap<>(), imageCodes = new LinkedHashMap<>(), qrLogins = new HashMap<>();
    public final Map<String, Blob> files = new HashMap<>();
    public final Map<String, List<JSONObject>> groupNotices = new HashMap<>();
    public final List<JSONObject> feedbacks = new ArrayList<>(), reports = new ArrayList<>(), teams = new ArrayList<>();
    public String lastImageCode;
    private long seq = 100;

    public static final class Blob {
        public final String name, type; public final byte[] data;
        Blob(String name, String type, byte[] data) { this.name = name; this.type = type; this.data = data; }
    }

    State() {
        try (InputStream in = State.class.getResourceAsStream("/standin/school.json")) {
            seed = JSON.parseObject(new String(Req.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed standin/school.json not readable", e);
        }
        school = seed.getJSONObject("school");
        long now = System.currentTimeMillis();
        for (JSONObject u : list("users")) {
            u.put("birthDate", day(u.getString("birthDate")));
            u.putIfAbsent("picture", FILES + "seed/avatar-" + u.getString("itcode") + ".png");
            u.putIfAbsent("pictureMin", u.getString("picture"));
            u.putIfAbsent("cover", FILES + "seed/cover-" + u.getString("itcode") + ".png");
            users.put(u.getString("itcode"), u);
        }
        for (JSONArray f : seed.getJSONArray("follows").toJavaList(JSONArray.class)) follows.put(f.getString(0) + ">" + f.getString(1), now);
        for (JSONObject o : list("orgs")) orgs.put(o.getString("id"), o);
        for (JSONObject d : list("discoveries")) put(discoveries, "d", d, now);
        for (JSONObject m : list("moments")) {
            JSONArray pics = new JSONArray();
            for (Object url : m.getJSONArray("images")) pics.add(picture((String) url, 640, 400));
            m.put("images", pics);
            put(moments, "m", m, now);
        }
        for (JSONObject c : list("comments")) {
            c.put("rootId", moments.keySet().toArray()[c.getIntValue("moment")].toString());
            c.put("targetType", "Moment");
            put(comments, "c", c, now);
        }
        for (JSONObject g : list("groups")) {
            g.put("lastModifyTime", now);
            g.putIfAbsent("pic", FILES + "seed/group-" + g.getString("id") + ".png");
            g.put("saved", new JSONArray(new ArrayList<>(g.getJSONArray("members"))));
            g.put("muted", new JSONArray());
            groups.put(g.getString("id"), g);
        }
    }

    private List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class).stream().map(o -> new JSONObject(new LinkedHashMap<>(o))).collect(Collectors.toList());
    }

    /** Seed items carry "minutesAgo"; likes are a list of user ids. */
    private void put(Map<String, JSONObject> into, String prefix, JSONObject o, long now) {
        o.put("id", nextId(prefix));
        o.put("createTime", now - 60_000L * o.getLongValue("minutesAgo"));
        JSONObject likes = new JSONObject(true);
        JSONArray seeded = o.getJSONArray("likes");
        if (seeded != null) for (Object u : seeded) likes.put((String) u, now);
        o.put("likes", likes);
        into.put(o.getString("id"), o);
    }

    static Long day(String yyyyMMdd) {
        try {
            return yyyyMMdd == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    synchronized String nextId(String prefix) { return prefix + (++seq); }

    static long seqOf(String id) {
        try { return Long.parseLong(id.replaceAll("\\D", "")); } catch (RuntimeException e) { return -1; }
    }

    // ---- users ----
    JSONObject user(String itcode) {
        JSONObject u = itcode == null ? null : users.get(itcode);
        Req.check(u != null, 404, "用户不存在");
        return u;
    }

    JSONObject byPhone(String phone) {
        return users.values().stream().filter(u -> phone != null && phone.equals(u.getString("phone"))).findFirst().orElse(null);
    }

    String name(String itcode) { JSONObject u = users.get(itcode); return u == null ? "" : u.getString("name"); }

    String className(JSONObject u) {
        for (JSONObject c : seed.getJSONArray("classes").toJavaList(JSONObject.class))
            if (c.getString("id").equals(u.getString("classId"))) return c.getString("name");
        return "";
    }

    boolean follows(String a, String b) { return follows.containsKey(a + ">" + b); }
    boolean blocked(String a, String b) { return blocks.containsKey(a + ">" + b); }
    /** Either side blocked the other: their content is hidden from each other. */
    boolean hidden(String viewer, String author) { return blocked(viewer, author) || blocked(author, viewer); }

    List<String> ends(Map<String, Long> edges, String from, boolean outgoing) {
        return edges.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).map(Map.Entry::getKey)
                .filter(k -> k.startsWith(from + ">") && outgoing || k.endsWith(">" + from) && !outgoing)
                .map(k -> outgoing ? k.substring(k.indexOf('>') + 1) : k.substring(0, k.indexOf('>'))).collect(Collectors.toList());
    }

    JSONObject userInfo(String itcode) {
        JSONObject u = users.get(itcode);
        return obj("userId", itcode, "name", u == null ? "" : u.getString("name"), "pictureMin", u == null ? "" : u.getString("pictureMin"),
                "picture", u == null ? "" : u.getString("picture"), "department", u == null ? "" : u.getString("department"));
    }

    /** ClassMateBean / SearchUserBean / VisitBean base: a person as a list row. */
    JSONObject row(String itcode, String viewer) {
        JSONObject r = userInfo(itcode);
        r.put("id", itcode);
        boolean f = follows(viewer, itcode);
        r.put("isFollow", f);
        r.put("follow", f);
        return r;
    }

    /** AccountInfoBean (§5.5) of u as viewer sees it. */
    JSONObject account(JSONObject u, String viewer) {
        String id = u.getString("itcode");
        JSONObject a = row(id, viewer);
        for (String k : new String[]{"gender", "department", "picture", "cover", "birthDate", "province", "city", "county",
                "address", "signature", "professional", "position", "studentnum"}) a.put(k, u.get(k));
        a.put("pictureMin", u.getString("pictureMin"));
        a.put("schoolName", school.getString("name"));
        a.put("className", className(u));
        a.put("userType", u.getString("userType"));
        a.put("fansCount", ends(follows, id, false).size());
        a.put("followCount", ends(follows, id, true).size());
        a.put("visitorCount", ends(visits, id, false).size());
        boolean bl = blocked(viewer, id);
        a.put("isBlack", bl);
        a.put("black", bl);
        return a;
    }

    // ---- pictures ----
    static JSONObject picture(String url, int w, int h) {
        return obj("original", obj("url", url, "width", w, "height", h), "min", obj("url", url, "width", w, "height", h));
    }

    static String firstImage(JSONArray pictures) {
        return pictures == null || pictures.isEmpty() ? "" : pictures.getJSONObject(0).getJSONObject("original").getString("url");
    }

    // ---- moments and discoveries ----
    JSONArray likers(JSONObject target) {
        JSONArray a = new JSONArray();
        target.getJSONObject("likes").keySet().forEach(u -> a.add(userInfo(u)));
        return a;
    }

    int commentCount(String targetId) {
        return (int) comments.values().stream().filter(c -> targetId.equals(c.getString("rootId"))).count();
    }

    boolean collected(String viewer, String targetId) {
        return collections.values().stream().anyMatch(c -> viewer.equals(c.getString("owner")) && targetId.equals(c.getString("targetId")));
    }

    private void common(JSONObject out, JSONObject src, String viewer) {
        String id = src.getString("id");
        boolean liked = src.getJSONObject("likes").containsKey(viewer), coll = collected(viewer, id);
        out.put("info_id", id);
        out.put("id", id);
        out.put("likeDTOList", likers(src));
        out.put("likeCount", src.getJSONObject("likes").size());
        out.put("commentCount", commentCount(id));
        out.put("isLiked", liked);
        out.put("liked", liked);
        out.put("isCollection", coll);
        out.put("collection", coll);
        out.put("createTime", src.getLongValue("createTime"));
    }

    /** HomePageBean of a moment (§5.1). */
    JSONObject momentItem(JSONObject m, String viewer) {
        JSONObject u = users.get(m.getString("userId"));
        JSONObject o = obj("userId", m.getString("userId"), "name", u.getString("name"), "pictureMin", u.getString("pictureMin"),
                "department", u.getString("department"), "content", m.getString("content"), "title", "", "images", m.getJSONArray("images"));
        common(o, m, viewer);
        o.putAll(obj("momentType", "Moment", "uploadType", 1, "sourceUrl", "", "sourceType", 0, "aideo", "{}",
                "author", "", "derivation", "", "newsID", "0", "subjectId", m.getString("subjectId")));
        return o;
    }

    private JSONObject discoveryBase(JSONObject d, String viewer) {
        JSONObject org = orgs.get(d.getString("orgId"));
        JSONObject o = obj("userId", org.getString("id"), "name", org.getString("orgName"), "pictureMin", org.getString("orgImg"),
                "department", org.getString("orgName"), "content", d.getString("content"), "title", d.getString("title"));
        common(o, d, viewer);
        o.putAll(obj("uploadType", d.getIntValue("uploadType"), "sourceUrl", d.getString("sourceUrl"), "sourceType", d.getIntValue("sourceType"),
                "aideo", d.getJSONObject("aideo") == null ? "{}" : d.getJSONObject("aideo").toJSONString(),
                "author", d.getString("author"), "derivation", d.getString("derivation")));
        return o;
    }

    /** Discovery as the NewsExpress lists and the detail send it (§5.2): images are URL strings, newsID an int. */
    JSONObject discoveryDto(JSONObject d, String viewer) {
        JSONObject o = discoveryBase(d, viewer);
        o.put("images", d.getJSONArray("images"));
        o.put("newsID", d.getIntValue("orgId"));
        return o;
    }

    /** Discovery as a HomePageBean (§5.1): content search. */
    JSONObject discoveryItem(JSONObject d, String viewer) {
        JSONObject o = discoveryBase(d, viewer);
        JSONArray pics = new JSONArray();
        for (Object url : d.getJSONArray("images")) pics.add(picture((String) url, 640, 400));
        o.put("images", pics);
        o.put("newsID", d.getString("orgId"));
        o.put("momentType", "Discovery");
        return o;
    }

    /** The moment or discovery with this id, or null. */
    JSONObject target(String id) {
        return moments.containsKey(id) ? moments.get(id) : discoveries.get(id);
    }

    /** Items strictly newer (newer=true) or older than the cursor id, newest first, at most size. */
    static List<JSONObject> window(List<JSONObject> all, String cursor, boolean newer, int size) {
        List<JSONObject> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparingLong((JSONObject o) -> seqOf(o.getString("id"))).reversed());
        long c = cursor == null || cursor.isEmpty() ? -1 : seqOf(cursor);
        List<JSONObject> out = sorted.stream().filter(o -> c < 0 || (newer ? seqOf(o.getString("id")) > c : seqOf(o.getString("id")) < c))
                .collect(Collectors.toList());
        return new ArrayList<>(out.subList(0, Math.min(size, out.size())));
    }

    // ---- comments ----
    JSONObject comment(JSONObject c, String viewer) {
        JSONObject u = users.get(c.getString("userId"));
        boolean liked = c.getJSONObject("likes").containsKey(viewer);
        String replyTo = c.getString("replyToUserId");
        return obj("id", c.getString("id"), "userId", c.getString("userId"), "realName", u.getString("name"), "name", u.getString("name"),
                "pictureMin", u.getString("pictureMin"), "content", c.getString("content"), "commentTime", c.getLongValue("createTime"),
                "likeCount", c.getJSONObject("likes").size(), "isLiked", liked, "liked", liked, "targetId", c.getString("rootId"),
                "replyToUserId", replyTo, "replyToUserName", replyTo == null ? "" : name(replyTo));
    }

    // ---- groups ----
    JSONObject group(String id) {
        JSONObject g = id == null ? null : groups.get(id);
        Req.check(g != null, 404, "群组不存在");
        return g;
    }

    static boolean member(JSONObject g, String itcode) { return g.getJSONArray("members").contains(itcode); }

    JSONObject groupUser(JSONObject g, String itcode) {
        return obj("groupId", g.getString("id"), "userId", itcode, "name", name(itcode), "picture", userInfo(itcode).getString("picture"),
                "groupUserId", g.getString("id") + itcode);
    }

    JSONObject groupDetail(JSONObject g, String viewer) {
        JSONArray us = new JSONArray();
        for (Object m : g.getJSONArray("members")) us.add(groupUser(g, (String) m));
        boolean saved = g.getJSONArray("saved").contains(viewer);
        return obj("groupId", g.getString("id"), "groupName", g.getString("name"), "groupPic", g.getString("pic"),
                "ownerId", g.getString("owner"), "ownerName", name(g.getString("owner")), "notice", g.getString("notice"),
                "groupUserCount", us.size(), "lastModifyTime", g.getString("lastModifyTime"), "isSaveGroup", saved, "saveGroup", saved,
                "isInterupt", g.getJSONArray("muted").contains(viewer), "users", us);
    }

    void touch(JSONObject g) { g.put("lastModifyTime", Math.max(System.currentTimeMillis(), g.getLongValue("lastModifyTime") + 1)); }
}
