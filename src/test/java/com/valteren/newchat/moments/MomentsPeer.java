package com.valteren.newchat.moments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.StandInServer;

/** Another user acting through the server's HTTP API with an access token of their own. */
final class MomentsPeer {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String token;

    MomentsPeer(String itcode) {
        token = "peer-" + itcode;
        JSONObject t = new JSONObject();
        t.put("kind", "access");
        t.put("itcode", itcode);
        t.put("exp", Long.MAX_VALUE);
        StandInServer.read(s -> s.tokens.put(token, t));
    }

    /** Sends a JSON request to http://gateway.example{path}; returns the reply's data. */
    JSONObject call(String method, String path, Object body) {
        RequestBody b = body == null ? null : RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body));
        Request r = new Request.Builder().url("http://gateway.example" + path).method(method, b)
                .header("Authorization", "Bearer " + token).build();
        try (Response resp = HTTP.newCall(r).execute()) {
            JSONObject e = JSON.parseObject(resp.body().string());
            if (e.getIntValue("code") != 200) throw new AssertionError(path + ": " + e.getString("msg"));
            return e.getJSONObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a text moment; returns its id. */
    String post(String content) {
        JSONObject m = new JSONObject();
        m.put("content", content);
        return call("POST", "/edudotapi/api/v1/Moments", m).getString("id");
    }
}
