/*
 * Binds the device to a JPush alias built from the user's itcode and reports progress to a Handler
 * the caller supplies. setAlias stores that handler, posts message 1 to it, then posts
 * MSG_SET_ALIAS to the internal mHandler, which calls JPushInterface.setAlias. The
 * TagAliasCallback result either records success, calls registerDevice and posts 0, or retries the
 * alias up to five times before posting 2. The jpush_alias_status preference records each result.
 * The instance is a lazily created singleton, and it keeps the context it was given in a static
 * field.
 */
package com.valteren.newchat.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.model.IJPushModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.HomeModelImpl;
import com.valteren.newchat.model.impl.JPushModelImpl;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;

import java.util.Set;

public class JPushManager {

    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static JPushManager jPushManager;
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Static, so the context passed to the first getInstance call is reused for preferences, user
     * info and JPush calls.
     */
    private static Context mContext;

    /**
     * 是一次性的
     *
     * @param context
     */
    private JPushManager(Context context) {
        mContext = context;
        ijPushModel = new JPushModelImpl(context);
    }

    public static JPushManager getInstance(Context context) {
        if (jPushManager == null) {
            jPushManager = new JPushManager(context);
        }
        return jPushManager;
    }

    private IJPushModel ijPushModel;

    //1、申请推送类型
    public void setAlias(Handler handler) {
        this.handler = handler;
        if (handler != null) {
            // Code 1 tells the caller that binding has started; the callback later posts 0 for
            // success or 2 when retries run out.
            handler.sendEmptyMessage(1);
        }
        // The alias is itcode with '@', '.' and '-' replaced by '_', e.g. "a.b@c-d" becomes
        // "a_b_c_d". Retries send the same alias.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, Constants.getUserInfo("itcode", mContext).replace("@", "_").replace(".", "_").replace("-", "_")));
    }


    /**
     * Reset on success, so each setAlias call gets its own five-try budget.
     */
    private int repeat_count = 0;

    //2绑定别名
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mHandler is built with the no-argument Handler constructor, so it runs on the Looper
            // of the thread that created the singleton, and the JPush call is made there.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。

                    JPushInterface.setAlias(mContext.getApplicationContext(), (String) msg.obj, tagAliasCallback);

                    break;

            }
        }
    };
    /**
     * Holds the handler from the most recent setAlias call, which replaces any earlier one; when
     * it is null, no progress messages are posted.
     */
    private Handler handler;

    /**
     * 设置别名的结果，失败时最多重试5次。
     */
    private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> set) {
            // Code 0 means the alias was set; code 6002 and every other code take the same retry
            // path.
            switch (i) {
                case 0:
                    LogUtils.e("绑定别名成功");
                    repeat_count = 0;
                    // registerDevice is called only after the alias has been bound.
                    new HomeModelImpl(mContext).registerDevice();
                    SharedPreferencesUtils.getInstance(mContext).put("jpush_alias_status", true);
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                    break;

                case 6002:
                    SharedPreferencesUtils.getInstance(mContext).put("jpush_alias_status", false);
                    // The counter starts at 0, so each failure at counts 0 to 4 re-sends the
                    // alias, giving five retries after the first attempt. The next failure posts 2
                    // and resets the counter, and message 1 is posted again only on the first
                    // failure.
                    if (repeat_count < 5) {
                        if (repeat_count == 0 && handler != null) {
                            handler.sendEmptyMessage(1);

                        }
                        repeat_count++;
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
                                Constants.getUserInfo("itcode", mContext).replace("@", "_").replace(".", "_").replace("-", "_")));
                    } else {
                        repeat_count = 0;
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                    break;
                default:
                    SharedPreferencesUtils.getInstance(mContext).put("jpush_alias_status", false);
                    if (repeat_count < 5) {
                        if (repeat_count == 0 && handler != null) {
                            handler.sendEmptyMessage(1);

                        }
                        repeat_count++;
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
                                Constants.getUserInfo("itcode", mContext).replace("@", "_").replace(".", "_").replace("-", "_")));
                    } else {
                        repeat_count = 0;
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                    break;
            }
        }
    };

    private void bindService() {
        ijPushModel.bindJPush(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                SharedPreferencesUtils.getInstance(mContext).put("jpush_bind_status", true);

            }

            @Override
            public void onFailed(String error_msg, String error_code) {
                SharedPreferencesUtils.getInstance(mContext).put("jpush_bind_status", false);
            }
        });
    }
}
