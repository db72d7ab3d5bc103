package com.valteren.newchat.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.EmojiUtil;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;

/**
 * Initialises the database, push and the emoji list at start, and tracks the activities: the open ones for
 * ActivityUtils, the started ones for isIsForeground.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Set before the camera or the file chooser is opened from a web page.
     */
    public static boolean isCamera;

    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        JPushInterface.init(this);
        EmojiUtil.getInstance().ParseData(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityUtils.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityUtils.removeActivity(activity);
            }
        });
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * True while at least one activity of the app is started (visible).
     */
    public static boolean isIsForeground() {
        return instance != null && instance.startedActivities > 0;
    }
}
