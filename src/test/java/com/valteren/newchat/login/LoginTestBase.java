package com.valteren.newchat.login;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.AppTestBase;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.mine.SettingActivity;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

/** What the login and account tests share: the tabs a user sees, stored values, Settings, and another device. */
abstract class LoginTestBase extends AppTestBase {
    private static final int[] TABS = {R.id.fl_home, R.id.fl_dynamic, R.id.fl_app, R.id.fl_message, R.id.fl_mine};

    static int visibleTabs(HomeActivity home) {
        int n = 0;
        for (int id : TABS) if (home.findViewById(id).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    static Object stored(String key, Object otherwise) {
        return SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).get(key, otherwise);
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

    /** The other device, signed in with this Authorization, registers for push with its own imei. */
    static void otherDeviceRegisters(String authorization, String imei) {
        JSONObject device = new JSONObject();
        device.put("imei", imei);
        device.put("phoneModel", "Other Phone");
        device.put("registrationId", "other");
        assertEquals(200, call("PUT", "https://gate.newchat.example/noticepush/api/v1/Devices/Register", authorization, device).getIntValue("code"));
    }
}
