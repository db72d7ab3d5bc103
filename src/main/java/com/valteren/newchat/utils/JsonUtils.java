package com.valteren.newchat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson helpers. Parsing helpers answer null (objects, lists) or ""/0 (fields) for text that is
 * not the JSON they expect.
 */
public class JsonUtils {

    /**
     * The object every request body starts from; each caller adds its own keys (userId, paging,
     * ...). The caller is identified by the Authorization header, not by this object.
     */
    public static JSONObject getJson(Context context) {
        return new JSONObject();
    }

    public static <T> T getBaseBean(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            LogUtils.e("getBaseBean: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> getArrayBean(String json, Class<T> cls) {
        try {
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            LogUtils.e("getArrayBean: " + e.getMessage());
            return null;
        }
    }

    public static JSONObject getJsonObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            LogUtils.e("getJsonObject: " + e.getMessage());
            return null;
        }
    }

    /**
     * A list as a JSONArray, or JSON array text parsed.
     */
    public static JSONArray getJsonArray(Object list) {
        return list instanceof String ? JSON.parseArray((String) list) : (JSONArray) JSON.toJSON(list);
    }

    public static String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    /**
     * The value under key as text (objects and arrays as their JSON), "" when absent.
     */
    public static String getString(String json, String key) {
        JSONObject object = getJsonObject(json);
        String value = object == null ? null : object.getString(key);
        return value == null ? "" : value;
    }

    public static long getLong(String json, String key) {
        JSONObject object = getJsonObject(json);
        return object == null ? 0 : object.getLongValue(key);
    }

    public static boolean isJSONValid(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            return JSON.parse(json) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
