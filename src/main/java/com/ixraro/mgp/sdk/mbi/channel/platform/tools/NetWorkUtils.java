/*
 * Reads connectivity from ConnectivityManager's active network and the device's addresses from
 * java.net. Every connectivity check goes through getActiveNetworkInfo, so a missing service or no
 * active network reads as disconnected.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态与本机地址
 */
public class NetWorkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Wi-Fi counts only when that network is also connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return "WIFI", "MOBILE", another connected type's name, or "NONE"
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Connected types other than Wi-Fi and mobile report the platform's own type name.
        return info.getTypeName();
    }

    /**
     * @return the first IPv4 address that is not a loopback address, or "" when there is none
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // An address of 4 bytes is IPv4. Interfaces are scanned in enumeration order,
                    // and the first match wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while enumerating is passed to PlatformLog.e, and the method returns
            // the empty string.
            PlatformLog.e(e);
        }
        return "";
    }
}
