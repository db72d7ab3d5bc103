package com.valteren.newchat.login;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.mine.SettingActivity;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import standin.server.StandInServer;

/** What the login and account tests share: the tabs a user sees, stored values, Settings, and another device. */
abstract class LoginTestBase extends AppTestBase {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final int[] TABS = {R.id.fl_home, R.id.fl_dynamic, R.id.fl_app, R.id.fl_message, R.id.fl_mine};

    static int visibleTabs(HomeActivity home) {
        int n = 0;
        for (int id : TABS) if (home.findViewById(id).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    static Object stored(String key, Object otherwise) {
        return SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).get(key, otherwise);
    }

    /** The first view of the given type in the tree. */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Mine tab, then its settings row. */
    static SettingActivity openSettings(HomeActivity home) {
        click(home.findViewById(R.id.fl_mine));
        click(home.findViewById(R.id.ll_system_setting));
        return awaitNext(home, SettingActivity.class);
    }

    /** Waits for the toast with this text. */
    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(lastToast()));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- another device, talking to the server as the app does ----

    /** Signs in on another device (picture code, then the password grant) and returns its access token. */
    static String otherDeviceLogin(String phone, String password) throws Exception {
        JSONObject image = call(new Request.Builder().url("http://gate.example/usercenter/api/v1/ImageCode").build()).getJSONObject("data");
        String requestId = image.getString("requestId");
        FormBody form = new FormBody.Builder().add("client_id", "DDE1F5ACAF194674B13167269861FB7D").add("grant_type", "password")
                .add("username", phone).add("password", password).add("login_type", "")
                .add("code_verifier", requestId + ":" + StandInServer.imageCode(requestId)).build();
        String token = call(new Request.Builder().url("http://gate.example/usercenter/connect/token").post(form).build()).getString("access_token");
        assertNotNull(token);
        return token;
    }

    /** The other device registers for push with its own imei. */
    static void otherDeviceRegisters(String token, String imei) throws Exception {
        JSONObject device = new JSONObject();
        device.put("imei", imei);
        device.put("phoneModel", "Other Phone");
        device.put("registrationId", "other");
        call(new Request.Builder().url("https://gate.newchat.example/noticepush/api/v1/Devices/Register")
                .header("Authorization", "Bearer " + token)
                .put(RequestBody.create(MediaType.parse("application/json"), device.toJSONString())).build());
    }

    private static JSONObject call(Request request) throws Exception {
        try (okhttp3.Response r = HTTP.newCall(request).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }
}
