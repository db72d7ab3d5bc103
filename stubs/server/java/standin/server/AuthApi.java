// Stand-in for the app's server: accounts and sessions - the OAuth token endpoint (password, SMS
// code, refresh), SMS and image codes, password reset and change, phone change, new-student
// activation, web login by QR, device registration (single login) and the version check.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import static standin.server.Req.check;
import static standin.server.Req.obj;
import static standin.server.StandInServer.PUB;
import static standin.server.StandInServer.ENC;
import static standin.server.StandInServer.on;

final class AuthApi {
    private AuthApi() {}

    static final long ACCESS_SECONDS = Long.getLong("standin.token.seconds", 3600L), CODE_MS = 5 * 60_000L;
    private static final SecureRandom RND = new SecureRandom();

    static void routes() {
        on("POST", "/usercenter/connect/token", PUB, AuthApi::token);
        on("POST", "/(usercenter|usercenterapi)/api/v1/ValidateCode", PUB, (r, s) -> sendCode(r, s, r.body.getString("validateCodeType") != null
                ? r.s("validateCodeType") : r.s("ValidateCodeType"), r.need("phone")));
        on("GET", "/usercenter/api/v1/ImageCode", PUB, AuthApi::imageCode);
        on("PUT", "/usercenterapi/api/v1/Accounts/Password", PUB, (r, s) -> {
            JSONObject u = s.byPhone(r.need("phone"));
            check(u != null, 404, "该手机号未注册");
            useCode(s, u.getString("phone"), "ResetPwd", r.need("validateCode"));
            u.put("password", password(r.need("password")));
            return obj("phone", u.getString("phone"));
        });
        on("PUT", "/usercenterapi/api/v1/accounts/([^/]+)/password", (r, s) -> {
            JSONObject u = s.user(r.me);
            check(r.p(1).equals(u.getString("phone")), 403, "只能修改本人的密码");
            u.put("password", password(r.need("password")));
            return obj("phone", u.getString("phone"));
        });
        on("PUT", "/api/v1/User/ResetPhone/([^/]+)/Phone", AuthApi::resetPhone);
        on("POST", "/api/v1/WelcomeNew/ValidateNew", PUB, (r, s) -> {
            JSONObject u = examinee(r, s);
            return u == null ? obj("seccess", false, "failReason", "考生号或身份证号后六位不正确")
                    : u.getString("phone") != null ? obj("seccess", false, "failReason", "该账号已激活，请直接登录") : obj("seccess", true, "failReason", "");
        });
        on("POST", "/api/v1/WelcomeNew/BindPhone", PUB, AuthApi::bindNewStudent);
        on("GET", "/api/v1/WelcomeNew/GetAlertInfo", (r, s) -> {
            JSONObject w = s.seed.getJSONObject("newStudentWindow");
            return obj("startTime", State.day(w.getString("startTime")), "endTime", State.day(w.getString("endTime")), "title", w.getString("title"));
        });
        on("GET", "/api/v1/LateSignIn/GetWebInfo", (r, s) -> s.seed.getJSONObject("lateSignIn"));
        on("POST", "/api/v1/User/QrLogin", ENC, (r, s) -> {
            String key = r.need("key");
            if (s.qrLogins.containsKey(key)) return obj("seccess", false, "failReason", "二维码已失效，请刷新后重试");
            s.qrLogins.put(key, r.me);
            return obj("seccess", true, "failReason", "");
        });
        on("PUT", "/noticepush/api/v1/Devices/Register", AuthApi::registerDevice);
        on("PUT", "/noticepush/api/v1/Devices/Deregister", (r, s) -> s.devices.remove(r.me) != null);
        on("POST", "/edudotapi/api/v1/AppVersions", (r, s) -> {
            JSONObject v = s.seed.getJSONObject("version");
            return newer(v.getString("apkVersion"), String.valueOf(r.s("version"))) ? v : "";
        });
    }

    // ---- token ----
    private static Object token(Req r, State s) {
        String grant = r.form.get("grant_type");
        if ("refresh_token".equals(grant)) {
            JSONObject t = s.tokens.get(String.valueOf(r.form.get("refresh_token")));
            if (t == null || !"refresh".equals(t.getString("kind")) || t.getLongValue("exp") < System.currentTimeMillis())
                return oauthError("invalid_grant: 登录已过期，请重新登录");
            s.tokens.values().removeIf(x -> x == t);
            return issue(s, s.user(t.getString("itcode")), t.getString("session"));
        }
        if (!"password".equals(grant)) return oauthError("unsupported_grant_type");
        String[] cv = String.valueOf(r.form.get("code_verifier")).split(":", 2);
        String expected = s.imageCodes.get(cv[0]);
        JSONObject u = s.byPhone(r.form.get("username"));
        // The first sign-in right after a new-student activation (NewStudentPresenter) has no image code.
        boolean justActivated = u != null && u.getLongValue("activatedAt") > System.currentTimeMillis() - CODE_MS;
        if (!justActivated && (expected == null || cv.length < 2 || !expected.equalsIgnoreCase(cv[1].trim()))) return oauthError("图形验证码错误");
        String secret = String.valueOf(r.form.get("password"));
        if ("verification_code".equals(r.form.get("login_type"))) {
            if (u == null) return oauthError("该手机号未注册");
            JSONObject c = s.smsCodes.get(u.getString("phone") + "|Login");
            if (c == null || c.getLongValue("exp") < System.currentTimeMillis() || !c.getString("code").equals(secret)) return oauthError("短信验证码错误或已过期");
            s.smsCodes.remove(u.getString("phone") + "|Login");
        } else if (u == null || !secret.equals(u.getString("password"))) {
            return oauthError("手机号或密码错误");
        }
        s.imageCodes.remove(cv[0]);
        u.remove("activatedAt");
        return issue(s, u, hex(8));
    }

    /** Failures are non-2xx OAuth errors: the app shows error_description (no "code" in the text). */
    private static Req.Raw oauthError(String description) {
        return Req.Raw.json(400, obj("error", description.startsWith("invalid_grant") ? "invalid_grant" : "invalid_request", "error_description", description));
    }

    private static Req.Raw issue(State s, JSONObject u, String session) {
        long now = System.currentTimeMillis(), exp = now + ACCESS_SECONDS * 1000;
        String itcode = u.getString("itcode"), sig = hex(16);
        JSONObject claims = obj("sub", itcode, "itcode", itcode, "name", u.getString("name"), "firstname", u.getString("name"),
                "firstnameen", u.getString("firstnameen"), "picture_min", u.getString("pictureMin"), "phone_number", u.getString("phone"),
                "telephone", u.getString("phone"), "enterprise", s.school.getString("code"), "organization", s.school.getString("name"),
                "department", u.getString("department"), "position", u.getString("position"), "professional", u.getString("professional"),
                "classname", s.className(u), "studentnum", u.getString("studentnum"), "schoolCode", s.school.getString("code"),
                "school_name", s.school.getString("name"), "user_type", u.getString("userType"), "ad_type", u.getString("userType"),
                "session_id", session, "token", sig, "pwd", Wire.prePost(u.getString("password")), "iat", now / 1000, "exp", exp / 1000);
        String access = b64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + b64(Req.json(claims)) + "." + sig, refresh = hex(24);
        s.tokens.put(access, obj("kind", "access", "itcode", itcode, "exp", exp, "session", session));
        s.tokens.put(refresh, obj("kind", "refresh", "itcode", itcode, "exp", now + 30L * 24 * 3600 * 1000, "session", session));
        return Req.Raw.json(200, obj("access_token", access, "token_type", "Bearer", "refresh_token", refresh,
                "expires_in", ACCESS_SECONDS, "scope", "openid profile offline_access"));
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- codes ----
    private static Object sendCode(Req r, State s, String type, String phone) {
        check(phone.matches("1\\d{10}"), 400, "手机号格式不正确");
        JSONObject u = s.byPhone(phone);
        if ("Login".equals(type) || "ResetPwd".equals(type)) check(u != null, 400, "该手机号未注册");
        else if ("ChangePhone".equals(type) || "newLogin".equals(type)) check(u == null, 400, "该手机号已被绑定");
        else check(false, 400, "不支持的验证码类型");
        storeCode(s, phone, type);
        return obj("phone", phone, "validateCodeType", type);
    }

    static String storeCode(State s, String phone, String type) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        s.smsCodes.put(phone + "|" + type, obj("code", code, "exp", System.currentTimeMillis() + CODE_MS));
        s.lastSms.put(phone, code);
        return code;
    }

    static void useCode(State s, String phone, String type, String code) {
        JSONObject c = s.smsCodes.get(phone + "|" + type);
        check(c != null && c.getLongValue("exp") > System.currentTimeMillis() && c.getString("code").equals(code), 400, "验证码错误或已过期");
        s.smsCodes.remove(phone + "|" + type);
    }

    private static Object imageCode(Req r, State s) {
        String code = String.format("%04d", RND.nextInt(10_000)), id = UUID.randomUUID().toString().replace("-", "");
        s.imageCodes.put(id, code);
        s.lastImageCode = code;
        return obj("img", Base64.getEncoder().encodeToString(Media.codeImage(code)), "requestId", id);
    }

    static String password(String p) {
        check(p.matches("\\S{6,20}"), 400, "密码应为6-20位且不含空格");
        return p;
    }

    // ---- phone, new student ----
    private static Object resetPhone(Req r, State s) {
        JSONObject u = s.user(r.me);
        String phone = r.s("newPhone"), code = r.s("validateCode");
        String why = !r.p(1).equals(u.getString("phone")) ? "原手机号不正确"
                : phone == null || !phone.matches("1\\d{10}") ? "手机号格式不正确"
                : s.byPhone(phone) != null ? "该手机号已被绑定" : null;
        if (why == null) {
            try {
                useCode(s, phone, "ChangePhone", code);
            } catch (Req.Fail f) {
                why = f.getMessage();
            }
        }
        if (why != null) return obj("success", false, "failReason", why);
        u.put("phone", phone);
        return obj("success", true, "failReason", "", "phone", phone);
    }

    private static JSONObject examinee(Req r, State s) {
        String num = r.need("examineeNum"), id = r.need("idCard");
        return s.users.values().stream().filter(u -> num.equals(u.getString("examineeNum")) && u.getString("idCard") != null
                && u.getString("idCard").toUpperCase().endsWith(id.toUpperCase()) && id.length() == 6).findFirst().orElse(null);
    }

    private static Object bindNewStudent(Req r, State s) {
        JSONObject u = examinee(r, s);
        if (u == null) return obj("seccess", false, "failReason", "考生号或身份证号后六位不正确");
        if (u.getString("phone") != null) return obj("seccess", false, "failReason", "该账号已激活，请直接登录");
        String phone = r.need("phone");
        if (s.byPhone(phone) != null) return obj("seccess", false, "failReason", "该手机号已被绑定");
        try {
            useCode(s, phone, "newLogin", r.need("validateCode"));
            u.put("password", password(r.need("password")));
        } catch (Req.Fail f) {
            return obj("seccess", false, "failReason", f.getMessage());
        }
        u.put("phone", phone);
        u.put("activatedAt", System.currentTimeMillis());
        return obj("seccess", true, "failReason", "", "itcode", u.getString("itcode"));
    }

    // ---- devices, versions ----
    private static Object registerDevice(Req r, State s) {
        JSONObject dev = obj("registrationId", r.s("registrationId"), "imei", r.s("imei"), "phoneModel", r.s("phoneModel"),
                "sysVersion", r.s("sysVersion"), "apkVersion", r.s("apkVersion"), "deviceType", r.s("deviceType"), "time", System.currentTimeMillis());
        JSONObject old = s.devices.put(r.me, dev);
        // A login on another device logs the old one out: it compares the imei with its own.
        if (old != null && old.getString("imei") != null && !old.getString("imei").equals(dev.getString("imei")))
            r.push(r.me, "下线通知", "您的账号在其他设备上登录", "singleLogin",
                    obj("imei", dev.getString("imei"), "ts", dev.getLongValue("time"), "mobileType", String.valueOf(dev.getString("phoneModel"))));
        return dev;
    }

    /** true when version a is newer than b (dotted numbers). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
    }
}
