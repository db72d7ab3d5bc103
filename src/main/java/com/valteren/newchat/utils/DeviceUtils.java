/*
 * Device and input helpers: random ids, a device id that stays the same across calls, the app's
 * version name, GPS state, and showing or hiding the soft keyboard. Each method reads a system
 * service or preference on its own. The only state kept between calls is the fallback id stored in
 * the "device" preferences.
 */
package com.valteren.newchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A new random id, e.g. for a message.
     */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * The id the server knows this device by (registration and single login). ANDROID_ID where the
     * platform has one, else a random id kept for the installation.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id, so the caller never gets an
        // empty string.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", "");
        // The first call without an ANDROID_ID creates and stores a UUID, and later calls read
        // that same value back.
        if (TextUtils.isEmpty(id)) {
            id = getUuid();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * The versionName of the app.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version instead of an exception.
            return "";
        }
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        // The view takes the focus first so that showSoftInput can attach the keyboard to it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the keyboard for whatever view has the focus.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle: it shows the keyboard when it is hidden, and when the keyboard is
        // already shown the same call may hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
