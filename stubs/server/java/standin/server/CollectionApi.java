// Stand-in for the app's server: collections (favourites) of moments, discoveries, chat texts and
// chat pictures - add, remove by collection id or target id, list and detail.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import static standin.server.Req.check;
import static standin.server.Req.obj;
import static standin.server.StandInServer.on;

final class CollectionApi {
    private CollectionApi() {}

    static void routes() {
        on("GET", "/edudotapi/api/v1/Collections", (r, s) -> Req.page(mine(s, r.me).stream().map(CollectionApi::bean)
                .collect(Collectors.toList()), r.qi("page", 1), r.qi("pageSize", 10)));
        on("POST", "/edudotapi/api/v1/Collections", (r, s) -> bean(add(s, r.me, r.need("targetId"))));
        on("POST", "/edudotapi/api/v1/Collections/(TextChatCollection|PictureChatCollection)", (r, s) -> {
            JSONObject sender = s.user(r.need("userId"));
            boolean text = r.p(1).startsWith("Text");
            JSONObject content = obj("name", sender.getString("name"), "pictureMin", sender.getString("pictureMin"), "userId", sender.getString("itcode"));
            if (text) content.put("content", r.need("content"));
            else {
                JSONObject image = r.body.getJSONObject("image");
                check(image != null && image.getJSONObject("original") != null, 400, "图片不能为空");
                content.put("image", image);
                content.put("firstImg", image.getJSONObject("original").getString("url"));
            }
            return bean(store(s, r.me, text ? "chatText" : "chatPicture", null, content));
        });
        on("GET", "/edudotapi/api/v1/Collections/ChatPicturetDetail/([^/]+)", (r, s) -> detail(s, r.me, r.p(1)));
        on("GET", "/edudotapi/api/v1/Collections/([^/]+)", (r, s) -> detail(s, r.me, r.p(1)));
        on("PUT", "/edudotapi/api/v1/Collections/([^/]+)", (r, s) -> obj("id", remove(s, r.me, r.p(1))));
    }

    static List<JSONObject> mine(State s, String me) {
        List<JSONObject> l = s.collections.values().stream().filter(c -> me.equals(c.getString("owner"))).collect(Collectors.toList());
        l.sort((a, b) -> Long.compare(State.seqOf(b.getString("id")), State.seqOf(a.getString("id"))));
        return l;
    }

    /** Collects a moment or discovery; the card content is taken at collection time. */
    static JSONObject add(State s, String me, String targetId) {
        JSONObject t = s.target(targetId);
        check(t != null, 404, "该动态已被删除");
        for (JSONObject c : mine(s, me)) if (targetId.equals(c.getString("targetId"))) return c;
        boolean moment = s.moments.containsKey(targetId);
        JSONObject owner = moment ? s.userInfo(t.getString("userId")) : s.discoveryDto(t, me);
        JSONObject content = obj("content", t.getString("content"), "title", t.getString("title"), "name", owner.getString("name"),
                "pictureMin", owner.getString("pictureMin"), "userId", owner.getString("userId"), "momentId", targetId,
                "firstImg", moment ? State.firstImage(t.getJSONArray("images")) : t.getJSONArray("images").isEmpty() ? "" : t.getJSONArray("images").getString(0));
        if (!moment) content.put("discoveryId", targetId);
        return store(s, me, moment ? "moment" : "discovery", targetId, content);
    }

    private static JSONObject store(State s, String me, String type, String targetId, JSONObject content) {
        content.put("collectionType", type);
        JSONObject c = obj("id", s.nextId("f"), "owner", me, "collectionType", type, "targetId", targetId,
                "collectionTime", System.currentTimeMillis(), "content", content);
        s.collections.put(c.getString("id"), c);
        return c;
    }

    /** Removes my collection whose id or target id is this id. */
    static String remove(State s, String me, String id) {
        JSONObject c = mine(s, me).stream().filter(x -> id.equals(x.getString("id")) || id.equals(x.getString("targetId"))).findFirst().orElse(null);
        check(c != null, 404, "收藏不存在");
        s.collections.remove(c.getString("id"));
        return c.getString("id");
    }

    static JSONObject bean(JSONObject c) {
        JSONObject content = c.getJSONObject("content");
        return obj("id", c.getString("id"), "collectionType", c.getString("collectionType"), "collectionTime", c.getLongValue("collectionTime"),
                "targetId", c.getString("targetId"), "name", content.getString("name"), "content", content);
    }

    /** CollectTextImgDetailBean {name, pictureMin, content, image, collectionTime}. */
    private static JSONObject detail(State s, String me, String id) {
        JSONObject c = s.collections.get(id);
        check(c != null && me.equals(c.getString("owner")), 404, "收藏不存在");
        JSONObject content = c.getJSONObject("content");
        return obj("id", id, "name", content.getString("name"), "pictureMin", content.getString("pictureMin"), "content", content.getString("content"),
                "image", content.getJSONObject("image"), "collectionType", c.getString("collectionType"), "collectionTime", c.getLongValue("collectionTime"));
    }
}
