/*
 * Static helpers that read device and package facts through the application singleton from
 * GameTingApplication, so that application must exist before these methods are called. Every
 * failed lookup ends in a fixed fallback string instead of an exception.
 */
package com.du.gamefree.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.du.gamefree.app.GameTingApplication;

public final class AppInfo {
    /**
     * Created lazily on the first getImei call and reused afterwards.
     */
    private static TelephonyManager telephonyManager = null;

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static String getImei() {
        String result = "";
        Context context = GameTingApplication.getInstance();

        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        String imei = telephonyManager.getDeviceId();
        // A null or empty device id leaves the result as the empty string.
        if (imei != null && imei.length() > 0) {
            result = imei;
        }
        return result;
    }

    public static String getMetaData(String key) {
        try {
            Context context = GameTingApplication.getInstance();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key, an absent metaData bundle or a failed package lookup all fall through
            // to the fallback below.
            Object o = appInfo.metaData.get(key);
            if (o != null) {
                return o.toString();
            }
        } catch (Exception e) {
        }

        return "-100";
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            Context context = GameTingApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            versionName = "";
        }

        return versionName;
    }

    public static String getChannel() {
        return ChannelUtils.getChannel(GameTingApplication.getInstance());
    }
}
