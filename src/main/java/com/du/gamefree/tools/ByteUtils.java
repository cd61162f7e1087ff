/*
 * Static helpers for hex text and for reading facts about installed packages from PackageManager.
 * Each lookup handles the not-installed case itself and returns null or an empty value instead of
 * throwing, so callers must test the result.
 */
package com.du.gamefree.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.du.gamefree.mode.InstalledAppInfo;

import java.io.File;

public final class ByteUtils {

    public static String toHexString(byte[] bytes) {
        return Md5Utils.toHex(bytes, "", false);
    }

    /**
     * The store app's own version name, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, not only a missing package, is swallowed and reported as the empty
            // string.
            return "";
        }
    }

    /**
     * Null when the package is not installed or has no launcher activity.
     */
    public static Intent getLaunchIntent(PackageManager pm, String packageName) {
        return pm.getLaunchIntentForPackage(packageName);
    }

    /**
     * Null when the package is not installed.
     */
    public static Boolean isSystemApp(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // The boxed Boolean gives three outcomes: true for a system app, false for an ordinary
            // one, and null when the package is not installed.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Null when the package is not installed.
     */
    public static InstalledAppInfo getInstalledAppInfo(PackageManager pm, String packageName) {
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            ApplicationInfo app = info.applicationInfo;
            String name = app.loadLabel(pm).toString();
            String apkPath = app.sourceDir;
            // The size is the byte length of the installed APK file. It is 0 when there is no
            // source path, and also when the file is missing, since File.length returns 0 then.
            long size = apkPath == null ? 0 : new File(apkPath).length();
            return new InstalledAppInfo(packageName, name, info.versionName, info.versionCode,
                    info.lastUpdateTime, null, (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                    PinyinUtils.getPinyinInitials(name), null, size, apkPath, app.enabled, null,
                    app.targetSdkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
