/*
 * Maps the device's active connection to one of three strings. The ConnectivityManager is looked
 * up once in the constructor and reused.
 */
package com.du.gamefree.tools;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The kind of connection the device uses, sent as "connecttype": "wifi", "mobile" or "none".
 */
public class NetworkInfo {

    private final ConnectivityManager connectivity;

    public NetworkInfo(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public String getConnectType(Context context) {
        // Fully qualified because this class has the same simple name.
        android.net.NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, reports mobile.
        return active.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
