/*
 * Network checks: whether an active connection exists, and which local IPv4 address to report.
 */
package com.valteren.newchat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback; the loopback address
     * when there is none.
     */
    public static InetAddress getLocalIPAddress() {
        try {
            // Interfaces are walked in the order the platform lists them. With several interfaces
            // up, such as Wi-Fi and mobile, the first one listed decides the result.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 addresses is
                    // passed over.
                    if (address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            // If the interfaces cannot be listed, the method falls back to the loopback address
            // below.
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress();
    }
}
