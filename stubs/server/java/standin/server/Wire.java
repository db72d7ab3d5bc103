// Stand-in for the app's server: the links to the app's own wire pieces, its request cipher
// (utils/PrepostUtil) and the JPush cloud (the JPush stand-in's JPushInterface.deliver).
package standin.server;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.utils.PrepostUtil;

final class Wire {
    private Wire() {}

    static String prePost(String s) {
        try {
            return PrepostUtil.prePost(s);
        } catch (Exception e) {
            throw new IllegalStateException("PrepostUtil.prePost failed", e);
        }
    }

    /** Decrypts a post() value; text that is not cipher text is taken as plain JSON. */
    static String afterPost(String s) {
        try {
            String plain = PrepostUtil.afterPost(s);
            if (plain != null && plain.trim().startsWith("{")) return plain;
        } catch (Exception e) {
            // plain JSON sent through post() by hand
        }
        return s;
    }

    /** JPush alias rule of the app (JPushManager.setAlias). */
    static String alias(String itcode) {
        return itcode.replace("@", "_").replace(".", "_").replace("-", "_");
    }

    /** Hands one push to the JPush cloud stand-in: extras = {"type":..,"body":"<json string>"}. */
    static void deliver(String itcode, String title, String message, String type, Object body) {
        String bodyText = body instanceof String ? (String) body : Req.json(body);
        String extras = Req.json(Req.obj("type", type, "body", bodyText));
        JSONObject log = Req.obj("alias", alias(itcode), "userId", itcode, "title", title, "message", message,
                "type", type, "body", bodyText, "time", System.currentTimeMillis());
        synchronized (StandInServer.PUSHES) {
            StandInServer.PUSHES.add(log);
        }
        JPushInterface.deliver(alias(itcode), title, message, extras);
    }
}
