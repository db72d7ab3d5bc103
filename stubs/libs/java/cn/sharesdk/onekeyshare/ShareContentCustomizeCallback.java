// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): fills the parameters for one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
