// Stand-in for the app's server: the entry class. Binds 127.0.0.1:80 and :9002 (http) and :443
// (https, keystore from -Dtest.keystore), dispatches by Host header and path to the handler groups,
// and offers tests a few calls to reset and read the server state.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** Every push handed to the JPush stand-in since the last reset: {alias, userId, title, message, type, body, time}. */
    static final List<JSONObject> PUSHES = new ArrayList<>();
    private static final Object LOCK = new Object();
    private static volatile State state;
    private static boolean started;
    private static Runnable stopper;
    private static final List<Route> ROUTES = new ArrayList<>();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static final String STOP_KEY = "standin.server.stop";
    static final int PUB = 1, ENC = 2;

    /** An envelope text ready to send. */
    private static final class Envelope {
        final String text;
        Envelope(String text) { this.text = text; }
    }

    interface Handler { Object handle(Req r, State s) throws Exception; }

    private static final class Route {
        final String method; final Pattern path; final int flags; final Handler h;
        Route(String method, String path, int flags, Handler h) { this.method = method; this.path = Pattern.compile(path); this.flags = flags; this.h = h; }
    }

    static void on(String method, String path, Handler h) { ROUTES.add(new Route(method, path, 0, h)); }
    static void on(String method, String path, int flags, Handler h) { ROUTES.add(new Route(method, path, flags, h)); }

    private StandInServer() {}

    // ------------------------------------------------------------------ test / start-host API

    /**
     * Starts the server once per class loader (later calls do nothing) with the seed state loaded.
     * A copy of this class in another class loader (another Robolectric sandbox) takes the ports
     * over: the servers of the old copy are stopped through a Runnable kept in the system
     * properties, and the old copy binds them again when its sandbox runs next.
     */
    public static synchronized void start() {
        Object previous = System.getProperties().get(STOP_KEY);
        if (started && previous == stopper) return;
        if (previous instanceof Runnable) ((Runnable) previous).run();
        System.setProperty("java.awt.headless", "true");
        if (!started) {
            state = new State();
            AuthApi.routes();
            PeopleApi.routes();
            FeedApi.routes();
            GroupApi.routes();
            NativeApi.routes();
            WebApi.routes();
        }
        SERVERS.clear();
        int off = Integer.getInteger("standin.port.offset", 0);
        try {
            InetAddress lo = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            for (int port : new int[]{80, 9002}) serve(HttpServer.create(new InetSocketAddress(lo, port + off), 64));
            String ks = System.getProperty("test.keystore");
            if (ks != null) {
                char[] pass = "changeit".toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) {
                    store.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pass);
                // Under Robolectric the default provider is Conscrypt; only "TLS" from it serves.
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443 + off), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                serve(https);
            } else {
                System.out.println("[server] no -Dtest.keystore: https hosts are not served");
            }
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in failed to start", e);
        }
        stopper = () -> SERVERS.forEach(x -> x.stop(0));
        System.getProperties().put(STOP_KEY, stopper);
        started = true;
    }

    /** Reloads the seed: clears tokens, codes, uploads, messages and the push log. */
    public static void reset() {
        synchronized (LOCK) {
            state = new State();
        }
        synchronized (PUSHES) {
            PUSHES.clear();
        }
    }

    /** The last SMS code sent to this phone (any type), or null. */
    public static String lastSmsCode(String phone) { return read(s -> s.lastSms.get(phone)); }

    /** The text drawn in the image code with this requestId, or null. */
    public static String imageCode(String requestId) { return read(s -> s.imageCodes.get(requestId)); }

    /** The text of the image code issued last. */
    public static String lastImageCode() { return read(s -> s.lastImageCode); }

    /** Lets every access token (and, if asked, every refresh token) run out now. */
    public static void expireTokens(boolean refreshToo) {
        read(s -> {
            s.tokens.values().stream().filter(t -> refreshToo || "access".equals(t.getString("kind"))).forEach(t -> t.put("exp", 0L));
            return null;
        });
    }

    /** The pushes handed to the JPush stand-in since the last reset, oldest first. */
    public static List<JSONObject> pushes() {
        synchronized (PUSHES) {
            return new ArrayList<>(PUSHES);
        }
    }

    /**
     * The admin console (no part of the app) sends a system notice to one user: a systemMessage
     * push (SystemMsgBean, a title-and-content card); a link, if given, opens as a web page.
     */
    public static void systemMessage(String itcode, String title, String content, String link) {
        read(s -> s.user(itcode));
        Wire.deliver(itcode, title, content, "systemMessage", Req.obj("title", title, "content", content, "imgUrl", "",
                "cardType", "titleContent", "ts", System.currentTimeMillis(), "triggerEvent", link == null ? "" : "h5",
                "triggerEventContent", Req.obj("uri", link)));
    }

    /** Reads (or changes) the state under the server's lock, e.g. read(s -> s.users.get("s1001").getString("password")). */
    public static <T> T read(Function<State, T> f) {
        synchronized (LOCK) {
            return f.apply(state);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static void serve(HttpServer server) {
        server.createContext("/", StandInServer::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        SERVERS.add(server);
    }

    private static void exchange(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Req.Raw raw;
            boolean enc = false;
            synchronized (LOCK) {
                State s = state;
                Object out;
                try {
                    out = WebApi.handle(r, s);
                    if (out == null) {
                        Route route = find(r);
                        if (route == null) throw new Req.Fail(404, "接口不存在: " + r.method + " " + r.path);
                        enc = (route.flags & ENC) != 0;
                        authenticate(r, s, (route.flags & PUB) != 0);
                        out = route.h.handle(r, s);
                    }
                } catch (Req.Fail f) {
                    String text = Req.envelope(f.code, f.getMessage(), null);
                    out = f.code == 401 ? Req.Raw.text(401, "application/json; charset=utf-8", text) : new Envelope(text);
                    r.pushes.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    out = new Envelope(Req.envelope(500, "服务器错误: " + e, null));
                    r.pushes.clear();
                }
                // serialised under the lock: replies may hold live state objects
                raw = out instanceof Req.Raw ? (Req.Raw) out : Req.Raw.text(200, "application/json; charset=utf-8",
                        out instanceof Envelope ? ((Envelope) out).text : Req.envelope(200, "ok", out));
                for (Object[] p : r.pushes) if (!(p[4] instanceof String)) p[4] = Req.json(p[4]);
            }
            byte[] body = enc && raw.status == 200 ? Wire.prePost(new String(raw.body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8) : raw.body;
            if (Boolean.getBoolean("standin.log")) System.out.println("[server] " + r.method + " " + r.host + r.path + " -> " + raw.status);
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
            for (Object[] p : r.pushes) {
                try {
                    Wire.deliver((String) p[0], (String) p[1], (String) p[2], (String) p[3], p[4]);
                } catch (Throwable t) {
                    System.out.println("[server] push not delivered: " + t);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Route find(Req r) {
        for (Route rt : ROUTES) {
            Matcher m = rt.path.matcher(r.path);
            if (rt.method.equals(r.method) && m.matches()) {
                r.m = m;
                return rt;
            }
        }
        return null;
    }

    /** Caller from "Authorization: <type> <access_token>"; 401 when missing or expired unless public. */
    private static void authenticate(Req r, State s, boolean pub) {
        String token = r.auth == null ? "" : r.auth.trim();
        token = token.substring(token.lastIndexOf(' ') + 1);
        JSONObject t = s.tokens.get(token);
        if (t != null && "access".equals(t.getString("kind")) && t.getLongValue("exp") > System.currentTimeMillis()) r.me = t.getString("itcode");
        else if (!pub) throw new Req.Fail(401, "unauthorized: 登录已失效(401)");
    }
}
