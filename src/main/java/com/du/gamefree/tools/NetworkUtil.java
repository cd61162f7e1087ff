/*
 * Static device queries: whether a network is connected, how much external storage is free and how
 * large the screen is.
 */
package com.du.gamefree.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

public final class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists and is connected; a network that is still
        // connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Free bytes on external storage.
     */
    public static long getSdCardAvailableBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * Returns {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes follow the current orientation, so width and height swap when the device rotates.
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
}
