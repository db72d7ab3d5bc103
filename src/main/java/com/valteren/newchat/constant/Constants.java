package com.valteren.newchat.constant;

import android.content.Context;

import com.valteren.newchat.R;
import com.valteren.newchat.application.MyApplication;
import com.valteren.newchat.utils.SharedPreferencesUtils;

/**
 * URLs kept outside the models, default pictures, and the store of the logged-in user's info (the
 * SharedPreferences that SharedPreferencesUtils writes at login).
 */
public final class Constants {

    /** Translation of chat text; the text is appended to the URL. */
    public static final String TRANSLATIONURL = "http://chat.example:9002/nativeapi/app_translate?q=";
    /** Templates of the team description. */
    public static final String APP_CREATE_TEAM_GETCONTENT = "http://gateway.example/edudotapi/api/v1/Teams/DescribeTemplates";
    /** File upload, field "file". */
    public static final String APP_UP_LOAD_FILES = "http://gate.example/file/api/v1/files";
    /** Creates a team. */
    public static final String APP_ADD_GROUP = "http://gateway.example/edudotapi/api/v1/Teams";

    /** Avatar shown when a user has none or it cannot be loaded. */
    public static final int USER_DEFAULT = R.mipmap.icon_head_default;
    /** Placeholder while a picture loads. */
    public static final int USER_PLACEHOLDER = R.mipmap.icon_img_bg;

    private Constants() {
    }

    public static int getUserDefaultHead(boolean isMale) {
        return isMale ? R.mipmap.icon_head_male : R.mipmap.icon_head_female;
    }

    /**
     * The stored user value under key (itcode, name, picture_min, ...), "" when there is none.
     */
    public static String getUserInfo(String key, Context context) {
        return (String) SharedPreferencesUtils.getInstance(context).get(key, "");
    }

    public static void setUserInfo(String key, String value) {
        SharedPreferencesUtils.getInstance(MyApplication.getContext()).put(key, value);
    }
}
