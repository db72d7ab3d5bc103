/*
 * A single shared instance shows a share menu and starts ShareSDK's OnekeyShare. showMenu matches
 * the chosen label against localized strings and calls showShare with the matching platform name;
 * the more item opens the system share screen instead. showShare fills the share parameters in a
 * callback that branches on the platform name: the title comes from content or the user's name,
 * the text names the source form, the link is built from info_id, and the image comes from url or
 * the launcher icon. Share results are only logged.
 */
package com.valteren.newchat.tool;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valteren.newchat.R;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.utils.JumpActivityUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.widget.ShareSheet;

import java.util.HashMap;

public class ShareManager {
    /**
     * Created eagerly when the class loads. It holds no instance fields, so each call works only
     * from its arguments.
     */
    private static final ShareManager instance = new ShareManager();

    /**
     * These are the SDK's platform names. showShare passes them to setPlatform, and the share
     * callback tests the same names.
     */
    public static final String platform_qzone = QZone.NAME;
    public static final String platform_qq = QQ.NAME;
    public static final String platform_wechat = Wechat.NAME;
    public static final String platform_wechatmoments = WechatMoments.NAME;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Labels are compared with resource strings, so the menu must use exactly these strings, and a
     * label matching none of them does nothing.
     */
    public void showMenu(final Context context, final String info_id, final String content, final String form, final String url) {
        new ShareSheet(context).setMenuListener(new ShareSheet.MenuListener() {
            @Override
            public void onItemSelected(int pos, String s) {
                if (s.equals(context.getResources().getString(R.string.text_wechat))) {
                    getInstance().showShare(context, platform_wechat, info_id, content, form, url);
                    LogUtils.e("-------微信分享");
                } else if (s.equals(context.getResources().getString(R.string.text_wechat_friend_circle))) {
                    getInstance().showShare(context, platform_wechatmoments, info_id, content, form, url);
                    LogUtils.e("-------微信朋友圈");
                } else if (s.equals(context.getResources().getString(R.string.text_qq))) {
                    getInstance().showShare(context, platform_qq, info_id, content, form, url);
                    LogUtils.e("-------QQ分享");
                } else if (s.equals(context.getResources().getString(R.string.text_qq_space))) {
                    getInstance().showShare(context, platform_qzone, info_id, content, form, url);
                    LogUtils.e("-------QQ控件分享");
                } else if (s.equals(context.getResources().getString(R.string.text_more))) {
                    // The format string has two placeholders, so String.format uses only the
                    // prefix and info_id and ignores the remaining arguments.
                    JumpActivityUtils.getInstance(context).jumpSystemShareActivity(String.format("%s%s", "http://activity.newchat.example/share/", info_id, content, form, url));
                    LogUtils.e("-------更多分享");
                }
            }
        }).show();
    }

    /**
     * A null platform skips setPlatform, so OnekeyShare chooses the platform itself. The share
     * parameters are filled in later by the callback below.
     */
    public void showShare(final Context context, String platform, final String info_id, final String content, final String form, final String url) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // An empty content gives a title made of the user's stored name plus a fixed
                // suffix. Every platform gets this title, including platforms that match none of
                // the four branches.
                paramsToShare.setTitle(TextUtils.isEmpty(content) ? Constants.getUserInfo("name", context) + "分享了图片" : content);
                // The two "Wechat" branches share as a web page and set the link with setUrl. The
                // image is the url argument when non-empty, otherwise the launcher icon decoded
                // from resources.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setUrl(String.format("%s%s", "http://activity.newchat.example/share/", info_id));
                    paramsToShare.setText("来自 [" + form + "]");
                    if (!TextUtils.isEmpty(url)) {
                        paramsToShare.setImageUrl(url);
                    } else {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    }
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    LogUtils.e(paramsToShare.toMap().toString());
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setText("来自 [" + form + "]");
                    paramsToShare.setUrl(String.format("%s%s", "http://activity.newchat.example/share/", info_id));
                    if (!TextUtils.isEmpty(url)) {
                        paramsToShare.setImageUrl(url);
                    } else {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    }
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                if ("QQ".equals(platform.getName())) {

                    paramsToShare.setText("来自 [" + form + "]");
                    // The QQ and QZone branches set the link with setTitleUrl instead of setUrl,
                    // and they do not set a share type.
                    paramsToShare.setTitleUrl(String.format("%s%s", "http://activity.newchat.example/share/", info_id));
                    if (!TextUtils.isEmpty(url)) {
                        paramsToShare.setImageUrl(url);
                    } else {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    }
                }
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setText("来自 [" + form + "]");
                    paramsToShare.setTitleUrl(String.format("%s%s", "http://activity.newchat.example/share/", info_id));
                    if (!TextUtils.isEmpty(url)) {
                        paramsToShare.setImageUrl(url);
                    } else {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    }
                }

            }
        });
// 设置ShareSDK的分享状态回调监听
        oks.setCallback(new PlatformActionListener() {
            // Completion, error and cancel are only logged, and nothing is reported back to the
            // caller.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.e("------onComplete------");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e("------onError------" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("------onCancel------");
            }


        });

// 启动分享GUI
        oks.show(context);
    }

}
