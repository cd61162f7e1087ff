/*
 * Process-wide logger that writes to logcat only when the app is built debuggable. Each message is
 * prefixed with the thread name and a timestamp, formatted from one shared Date and one shared
 * SimpleDateFormat.
 */
package com.du.gamefree.tools;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.du.gamefree.app.GameTingApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {
    private boolean debugEnabled = true;

    private static DebugLog instance = null;
    private static Date date = null;
    private static SimpleDateFormat formatter = null;

    private DebugLog() {

        ApplicationInfo appInfo = GameTingApplication
                .getInstance().getApplicationInfo();
        // The manifest's debuggable flag is read once, at construction, and decides whether debug
        // ever logs. The field initializer is always overwritten here.
        if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            debugEnabled = true;
        } else {
            debugEnabled = false;
        }

        if (date == null) {
            date = new Date();
        }

        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }

    public static synchronized DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }

    public void debug(String TAG, String s) {
        if (debugEnabled) {
            Log.d(TAG, "Thread:[" + Thread.currentThread().getName()
                    + "] >> Time:[" + getTimeString() + "] >> " + s);
        }
    }

    /**
     * Synchronized because the static Date is mutated here and SimpleDateFormat is not
     * thread-safe. It returns null only if those statics were never created.
     */
    public synchronized String getTimeString() {
        String timeString = null;

        if (date != null && formatter != null) {
            date.setTime(System.currentTimeMillis());
            timeString = formatter.format(date);
        }

        return timeString;
    }

}
