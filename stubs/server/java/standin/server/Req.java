// Stand-in for the app's server: one request as the handlers see it (query, JSON/form/multipart
// body, caller, path groups) and the replies they build (REST/nativeapi envelope, raw bytes).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

final class Req {
    /** A business failure: answered with HTTP 200 and the error envelope (or the given status). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A reply that is not the JSON envelope (pages, files, OAuth errors). */
    static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Raw json(int status, Object o) { return new Raw(status, "application/json; charset=utf-8", Req.json(o).getBytes(StandardCharsets.UTF_8)); }
        static Raw text(int status, String type, String s) { return new Raw(status, type, s.getBytes(StandardCharsets.UTF_8)); }
    }

    final String method, host, path, rawQuery, contentType, auth;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final byte[] raw;
    JSONObject body = new JSONObject();
    final Map<String, String> form = new LinkedHashMap<>();
    Matcher m;
    String me;
    final List<Object[]> pushes = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
        path = ex.getRequestURI().getRawPath();
        rawQuery = ex.getRequestURI().getRawQuery();
        contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        auth = ex.getRequestHeaders().getFirst("Authorization");
        raw = readAll(ex.getRequestBody());
        parseQuery(rawQuery, query);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (contentType.startsWith("application/x-www-form-urlencoded") && !method.equals("GET")) {
            Map<String, List<String>> f = new LinkedHashMap<>();
            parseQuery(text.replace('+', ' '), f);
            f.forEach((k, v) -> form.put(k, v.get(0)));
        } else if (text.startsWith("{")) {
            try {
                body = JSON.parseObject(text);
                // post(): {"value": PrepostUtil.prePost(json)}
                if (body.size() == 1 && body.get("value") instanceof String) body = JSON.parseObject(Wire.afterPost(body.getString("value")));
            } catch (RuntimeException e) {
                body = new JSONObject();
            }
            if (body == null) body = new JSONObject();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, List<String>> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = decode(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : decode(kv.substring(i + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Percent-decoding that keeps '+' (get() appends text unencoded). */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                out.write(Integer.parseInt(new String(b, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else out.write(b[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- inputs ----
    String q(String k) { List<String> v = query.get(k); return v == null ? null : v.get(0); }
    List<String> qs(String k) { List<String> v = query.get(k); return v == null ? new ArrayList<>() : v; }
    int qi(String k, int def) { try { return Integer.parseInt(q(k)); } catch (RuntimeException e) { return def; } }
    String p(int group) { return Req.decode(m.group(group)); }
    String s(String k) { return body.getString(k); }
    /** A field from the JSON body or, failing that, the query (some switches travel in the query). */
    String sq(String k) { String v = s(k); return v != null ? v : q(k); }
    boolean b(String k) { return Boolean.parseBoolean(sq(k)); }
    String need(String k) { String v = s(k); check(v != null && !v.trim().isEmpty(), 400, "缺少参数" + k); return v.trim(); }

    static void check(boolean ok, int code, String msg) { if (!ok) throw new Fail(code, msg); }

    /** Queue a push for the user; it goes to the JPush stand-in once the reply is out. */
    void push(String itcode, String title, String message, String type, Object body) {
        pushes.add(new Object[]{itcode, title, message, type, body});
    }

    // ---- outputs ----
    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** REST and nativeapi envelope in one: callers read code/data or _code/_data. */
    static String envelope(int code, String msg, Object data) {
        JSONObject e = new JSONObject(true);
        boolean ok = code == 200;
        e.put("code", code);
        e.put("_code", ok ? 200 : code == 401 ? 401 : 500);
        e.put("msg", msg);
        e.put("data", data == null ? new JSONObject() : data);
        e.put("_data", ok ? (data == null ? new JSONObject() : data) : msg);
        e.put("_time", System.currentTimeMillis());
        // onCallBack skips parsing of any body containing this word; a JSON escape hides it.
        return json(e).replace("translation", "\\u0074ranslation");
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject page(List<?> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && i < from + size; i++) list.add(all.get(i));
        return obj("list", list, "total", all.size(), "page", page, "pageSize", size);
    }
}
