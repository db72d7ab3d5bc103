// Stand-in for the JPush client SDK together with the JPush cloud it talks to. This process is one
// device: init() registers it (a registration id kept in the app's private preferences, stable for
// the install) and setAlias() binds an alias to it (remembered there too, as the cloud does). The
// server side hands pushes to deliver(alias, ...): the device bound to that alias gets the custom
// message as the broadcast cn.jpush.android.intent.MESSAGE_RECEIVED on the main thread; otherwise it
// is kept and delivered when setAlias binds that alias (offline messages).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "cn.jpush.android.stand_in";
    private static final Object LOCK = new Object();
    private static Context device;
    private static String boundAlias;
    private static final Map<String, List<String[]>> pending = new HashMap<>();

    /** Starts this install as a device: a new process, so the cloud's queue starts empty; the alias stays bound. */
    public static void init(Context context) {
        Context app = appContext(context);
        getRegistrationID(app);
        synchronized (LOCK) {
            device = app;
            boundAlias = prefs(app).getString("alias", null);
            pending.clear();
        }
    }

    public static String getRegistrationID(Context context) {
        synchronized (LOCK) {
            SharedPreferences prefs = prefs(context);
            String id = prefs.getString("registration_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
                prefs.edit().putString("registration_id", id).commit();
            }
            return id;
        }
    }

    /** Binds alias to this device ("" unbinds); the callback gets code 0 on the main thread, then queued pushes follow. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        Context app = appContext(context);
        synchronized (LOCK) {
            device = app;
            boundAlias = alias == null || alias.isEmpty() ? null : alias;
            prefs(app).edit().putString("alias", boundAlias).commit();
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
            }
            List<String[]> queued = boundAlias == null ? null : pending.remove(boundAlias);
            if (queued != null) {
                for (String[] push : queued) {
                    broadcast(app, push);
                }
            }
        }
    }

    /** What the JPush cloud hands to the device bound to alias (called by the server, from any thread). */
    public static void deliver(String alias, String title, String message, String extras) {
        String[] push = {title, message, extras};
        synchronized (LOCK) {
            if (device != null && alias != null && alias.equals(boundAlias)) {
                broadcast(device, push);
            } else {
                List<String[]> queue = pending.get(alias);
                if (queue == null) {
                    queue = new ArrayList<>();
                    pending.put(alias, queue);
                }
                queue.add(push);
            }
        }
    }

    /** Posted in call order, so pushes arrive in the order they were delivered. */
    private static void broadcast(final Context context, String[] push) {
        final Intent intent = new Intent(ACTION_MESSAGE_RECEIVED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, push[0])
                .putExtra(EXTRA_MESSAGE, push[1])
                .putExtra(EXTRA_EXTRA, push[2]);
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
    }

    private static Context appContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
