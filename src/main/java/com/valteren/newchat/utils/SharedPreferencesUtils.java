package com.valteren.newchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.bean.LoginTokenBean;
import com.valteren.newchat.bean.UserInfoNewBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The app's SharedPreferences: login token, user info (read back through
 * Constants.getUserInfo), settings and caches. get/put pick the stored type from the value:
 * String, Boolean, Long, Integer or Float.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "newchat";
    /** SMS codes a phone may ask for per day. */
    private static final int MAX_AUTH_CODES_PER_DAY = 5;

    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The stored value of the default's type, or the default when there is none.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    /**
     * Stores access_token, token_type, refresh_token (and the other token fields) under their
     * names.
     */
    public void saveLoginToken(Context context, LoginTokenBean bean) {
        putFields(bean);
    }

    /**
     * Stores every field of the token payload under its name (itcode, name, picture_min, ...).
     */
    public void saveUserInfo(Context context, UserInfoNewBean bean) {
        putFields(bean);
    }

    private void putFields(Object bean) {
        if (bean == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, Object> field : ((JSONObject) JSON.toJSON(bean)).entrySet()) {
            if (field.getValue() != null) {
                editor.putString(field.getKey(), field.getValue().toString());
            }
        }
        editor.apply();
    }

    /**
     * Whether another SMS code may be asked for today; timeKey holds the day of the last request
     * and numKey the count of that day.
     */
    public boolean isValidateCode(Context context, String timeKey, String numKey) {
        return !today().equals(get(timeKey, "")) || (int) get(numKey, 0) < MAX_AUTH_CODES_PER_DAY;
    }

    /**
     * Counts one more SMS code for today.
     */
    public void setValidateCode(Context context, String timeKey, String numKey) {
        int count = today().equals(get(timeKey, "")) ? (int) get(numKey, 0) : 0;
        put(timeKey, today());
        put(numKey, count + 1);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
