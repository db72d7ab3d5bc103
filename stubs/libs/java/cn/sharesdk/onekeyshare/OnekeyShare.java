// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare). Sharing to QQ, QZone, WeChat and
// WeChat Moments is a service outside this device: show() builds the share parameters through the
// customize callback, then reports to the callback that the platform is not available.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /** Authorisation always goes through the platform's web page here; nothing to switch. */
    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform p = QQ.NAME.equals(platform) ? new QQ() : QZone.NAME.equals(platform) ? new QZone()
                : Wechat.NAME.equals(platform) ? new Wechat() : WechatMoments.NAME.equals(platform) ? new WechatMoments() : null;
        if (p != null && customizeCallback != null) {
            customizeCallback.onShare(p, new Platform.ShareParams());
        }
        if (callback != null) {
            callback.onError(p, Platform.ACTION_SHARE, new IllegalStateException(
                    (p == null ? "分享平台" : p.getName()) + " 在此设备上不可用"));
        }
    }
}
