/*
 * Reads the BaiduMobAd_CHANNEL value from the app's own manifest meta-data and returns it as text.
 */
package com.du.gamefree.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the app was published through: the manifest meta-data BaiduMobAd_CHANNEL, or "" when
 * it is absent.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("BaiduMobAd_CHANNEL") != null) {
                // toString turns a value that is not a string, such as a number the manifest
                // stored as an integer, into its decimal text.
                return appInfo.metaData.get("BaiduMobAd_CHANNEL").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
