/*
 * Permission result callback: onGranted carries no details, and onDenied carries the list of
 * denied permission strings.
 */
package com.valteren.newchat.interfaces;

import java.util.List;

public interface IPermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);
}
