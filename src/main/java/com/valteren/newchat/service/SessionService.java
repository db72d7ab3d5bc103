/*
 * Refreshes the login session when started with the USER_SESSION_OVERDUE action. It exchanges the
 * stored refresh token for a new token, then saves the token, the user info decoded from the
 * access token and the login time, and broadcasts USER_SESSION_UPDATE. The static isSession flag
 * stops further start commands from launching a second refresh while one is pending; success,
 * failure and a thrown exception each clear it. An error mentioning 401 or invalid_grant wipes
 * stored preferences and, when MyApplication.isIsForeground() is false, opens the login screen.
 * Other errors call jumpSessionService at most three times per service instance.
 */
package com.valteren.newchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.valteren.newchat.activity.login.LoginNewActivity;
import com.valteren.newchat.application.MyApplication;
import com.valteren.newchat.bean.LoginTokenBean;
import com.valteren.newchat.bean.UserInfoNewBean;
import com.valteren.newchat.model.ILoginNewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.LoginNewModelImpl;
import com.valteren.newchat.utils.ActivityUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.NetUtils;
import com.valteren.newchat.utils.SharedPreferencesUtils;

/**
 * 用户SessionId异常刷新的服务
 */
public class SessionService extends Service {

    /**
     * Static, so it is shared by every instance of this service; it is true while a refresh
     * request is outstanding.
     */
    private static boolean isSession = false;
    /**
     * Passed to refreshToken together with the token stored under the preference key of the same
     * text.
     */
    private final String REFRESH_TOKEN = "refresh_token";
    /**
     * Counts retries after failures that are not auth errors; it belongs to the service instance,
     * so a recreated service starts counting from zero again.
     */
    private int refresh_number = 0;

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Unlocked fast path; the check is repeated inside the synchronized block so two callers
        // that both pass here cannot both start a refresh.
        if (isSession) {
            return super.onStartCommand(intent, flags, startId);
        }
        synchronized (this) {
            if (isSession) {
                return super.onStartCommand(intent, flags, startId);
            }
            // 1、获取accessToken
            // 2、保存新的token和用户信息，然后发出广播
            if (!NetUtils.isNetworkAvailable(this)) {
            } else if (intent == null) {
            } else if (intent.getAction().equals("android.intent.action.USER_SESSION_OVERDUE")) {
                // Only the overdue action reaches this point; with no network or no intent the
                // branches above do nothing and the flag stays false, so a later start can try
                // again. Setting the flag before the asynchronous call makes start commands that
                // arrive meanwhile return early.
                isSession = true;
                ILoginNewModel iLoginNewModel = new LoginNewModelImpl(SessionService.this);
                try {
                    iLoginNewModel.refreshToken("YOUR_CLIENT_ID", REFRESH_TOKEN,
                            (String) SharedPreferencesUtils.getInstance(this).get("refresh_token", ""), new OnResponseListener<LoginTokenBean>() {
                                @Override
                                public void onSuccess(LoginTokenBean response) {
                                    SharedPreferencesUtils.getInstance(SessionService.this).saveLoginToken(SessionService.this, response);
                                    String userinfo = response.getAccess_token();
                                    // The access token is split on dots, and its second segment is
                                    // decoded as URL-safe Base64 into the JSON for the user
                                    // profile; for a token "h.p.s", the JSON comes from "p".
                                    String userinfos[] = userinfo.split(new String("\\."));
                                    String userinfob64 = userinfos[1];
                                    final String userInfo = new String(Base64.decode(userinfob64, Base64.URL_SAFE));
                                    UserInfoNewBean userNewBean = JsonUtils.getBaseBean(userInfo, UserInfoNewBean.class);
                                    SharedPreferencesUtils.getInstance(SessionService.this).saveUserInfo(SessionService.this, userNewBean);
                                    // Stored as a decimal string of epoch milliseconds.
                                    SharedPreferencesUtils.getInstance(SessionService.this).put("login_time", System.currentTimeMillis() + "");
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.USER_SESSION_UPDATE");
                                    sendBroadcast(intent);
                                    isSession = false;
                                }

                                @Override
                                public void onFailed(String error_msg, String error_code) {
                                    isSession = false;
                                    // A message containing 401 or invalid_grant is handled as a
                                    // rejected refresh token, and every saved preference is
                                    // cleared, the stored tokens included.
                                    if (!TextUtils.isEmpty(error_msg)&&(error_msg.contains("401") || error_msg.contains("invalid_grant"))) {
                                        SharedPreferencesUtils.getInstance(SessionService.this).clear();
                                        if (!MyApplication.isIsForeground()) {
                                            Intent intent = new Intent(SessionService.this, LoginNewActivity.class);
                                            // The activity is started from a service context, so
                                            // Android requires FLAG_ACTIVITY_NEW_TASK.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            ActivityUtils.finishActivity();
                                        }

                                    } else {
                                        // Any other failure starts the service again through
                                        // jumpSessionService; because the counter starts at 0, it
                                        // retries at values 0, 1 and 2, three times in all.
                                        if (refresh_number < 3) {
                                            JumpActivityUtils.getInstance(SessionService.this).jumpSessionService();
                                            refresh_number++;
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clears the flag when refreshToken throws before any callback runs; otherwise
                    // every later start command would return early.
                    isSession = false;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public SessionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
