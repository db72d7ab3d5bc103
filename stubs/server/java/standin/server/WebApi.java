// Stand-in for the app's server: uploads (kept in memory) and what the app fetches outside the API -
// uploaded and seed files by their URLs, the group QR image (qr.liantu.com), the map reverse geocode (restapi.amap.com) and
// the web pages it opens (app.example, api.school.example, activity.newchat.example share pages).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

import static standin.server.Req.check;
import static standin.server.Req.obj;

final class WebApi {
    private WebApi() {}

    static void routes() {
        StandInServer.on("POST", "/file/api/v1/(files|pictures|Pictures/Header|Pictures/Cover)", (r, s) -> {
            List<Media.Part> parts = Media.multipart(r.raw, r.contentType);
            parts.removeIf(p -> p.fileName == null);
            check(!parts.isEmpty(), 400, "请选择要上传的文件");
            JSONArray out = new JSONArray();
            for (Media.Part p : parts) out.add(r.p(1).equals("files") ? store(s, p.fileName, p.data) : picture(s, p));
            return r.p(1).startsWith("Pictures/") ? out.get(0) : out;
        });
    }

    private static String store(State s, String name, byte[] data) {
        String id = s.nextId("u") + AuthApi.hex(4), safe = name.replaceAll("[^\\w.\\-]", "_");
        s.files.put(id, new State.Blob(name, Media.mime(name), data));
        return State.FILES + id + "/" + safe;
    }

    /** PictureBean {original, min} of an uploaded picture; min is a stored thumbnail when it is large. */
    private static JSONObject picture(State s, Media.Part p) {
        Object[] info = Media.picture(p.data);
        check(info != null, 400, "不支持的图片格式");
        String url = store(s, p.fileName, p.data), min = info[2] == null ? url : store(s, "s_" + p.fileName.replaceAll("\\.\\w+$", "") + ".png", (byte[]) info[2]);
        return obj("original", obj("url", url, "width", info[0], "height", info[1]), "min", obj("url", min, "width", info[3], "height", info[4]));
    }

    /** The reply for a non-API request, or null when the request is for the API. */
    static Object handle(Req r, State s) {
        if (r.host.equals("qr.liantu.com")) {
            String text = r.q("text");
            Req.check(text != null && !text.isEmpty(), 400, "text missing");
            return new Req.Raw(200, "image/png", Media.qr(text, 300));
        }
        if (r.host.equals("restapi.amap.com")) return regeo(r, s);
        if (r.host.equals("app.example") || r.host.equals("api.school.example") || r.host.equals("activity.newchat.example")) return page(r, s);
        if (r.method.equals("GET") && r.path.startsWith("/file/") && !r.path.startsWith("/file/api/")) return file(r, s);
        return null;
    }

    private static Req.Raw file(Req r, State s) {
        String rest = r.path.substring("/file/".length());
        if (rest.startsWith("seed/")) {
            String name = rest.substring(5);
            if (name.endsWith(".png")) return new Req.Raw(200, "image/png", Media.seedPicture(name));
            if (name.endsWith(".wav")) {
                JSONObject clip = s.seed.getJSONObject("voices").getJSONObject(name);
                if (clip != null) return new Req.Raw(200, "audio/wav", Media.wav(clip.getIntValue("timeLength")));
            }
        } else {
            State.Blob b = s.files.get(rest.split("/")[0]);
            if (b != null) return new Req.Raw(200, b.type, b.data);
        }
        return Req.Raw.text(404, "text/plain; charset=utf-8", "not found");
    }

    /**
     * Only the location parameter is read, and any valid coordinate pair is answered with the seed
     * place nearest to it by plain degree distance, with an empty pois list. The real AMap reverse
     * geocode service instead resolves the actual address at that point.
     */
    private static Req.Raw regeo(Req r, State s) {
        String[] ll = String.valueOf(r.q("location")).split(",");
        if (ll.length != 2) return Req.Raw.json(200, obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
        double lng, lat;
        try {
            lng = Double.parseDouble(ll[0]);
            lat = Double.parseDouble(ll[1]);
        } catch (NumberFormatException e) {
            return Req.Raw.json(200, obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
        }
        JSONObject p = s.seed.getJSONArray("places").toJavaList(JSONObject.class).stream()
                .min(Comparator.comparingDouble(o -> Math.hypot(o.getDoubleValue("lng") - lng, o.getDoubleValue("lat") - lat))).get();
        JSONObject comp = obj("country", "中国", "province", p.getString("province"), "city", p.getString("city"),
                "district", p.getString("district"), "township", p.getString("township"), "citycode", p.getString("citycode"),
                "adcode", p.getString("adcode"), "streetNumber", obj("street", p.getString("street"), "number", p.getString("number")));
        return Req.Raw.json(200, obj("status", "1", "info", "OK", "infocode", "10000",
                "regeocode", obj("formatted_address", p.getString("name"), "addressComponent", comp, "pois", new JSONArray())));
    }

    private static Req.Raw page(Req r, State s) {
        String key = r.host + r.path;
        JSONObject p = s.seed.getJSONObject("pages").getJSONObject(key);
        String title, body;
        if (p != null) {
            title = p.getString("title");
            body = "<p>" + esc(p.getString("body")).replace("\n", "</p><p>") + "</p>";
        } else if (r.host.equals("activity.newchat.example") && r.path.startsWith("/share/") && s.target(r.path.substring(7)) != null) {
            JSONObject t = s.target(r.path.substring(7));
            boolean moment = s.moments.containsKey(t.getString("id"));
            title = moment ? s.name(t.getString("userId")) + "的动态" : t.getString("title");
            StringBuilder b = new StringBuilder("<p>" + esc(t.getString("content")) + "</p>");
            for (Object img : t.getJSONArray("images"))
                b.append("<img style=\"max-width:100%\" src=\"").append(moment ? ((JSONObject) img).getJSONObject("original").getString("url") : img).append("\"/>");
            body = b.toString();
        } else {
            return Req.Raw.text(404, "text/html; charset=utf-8", html("页面不存在", "<p>" + esc(key) + "</p>"));
        }
        return Req.Raw.text(200, "text/html; charset=utf-8", html(title, body));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
