package com.valteren.newchat.moments;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;

import standin.server.StandInServer;

/** Another user acting through the server's HTTP API with an access token of their own. */
final class MomentsPeer {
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
        JSONObject e = AppTestBase.call(method, "http://gateway.example" + path, "Bearer " + token, body);
        if (e.getIntValue("code") != 200) throw new AssertionError(path + ": " + e.getString("msg"));
        return e.getJSONObject("data");
    }

    /** Posts a text moment; returns its id. */
    String post(String content) {
        JSONObject m = new JSONObject();
        m.put("content", content);
        return call("POST", "/edudotapi/api/v1/Moments", m).getString("id");
    }
}
