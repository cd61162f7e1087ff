/*
 * Shared counter helper: recordLaunch and the other statistics classes all increment an int in a
 * private SharedPreferences file through count.
 */
package com.du.gamefree.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launch counts per package, kept locally like app.GameStatistics in the "general_statistics"
 * preferences.
 */
public class GeneralStatistics {

	public static void recordLaunch(Context context, String packageName) {
		count(context, "general_statistics", "launch_" + packageName);
	}

	/**
	 * Adds one to the counter under key in the named preferences file.
	 */
	static void count(Context context, String file, String key) {
		SharedPreferences prefs = context.getSharedPreferences(file, 0);
		// Read, add one, write: a missing key counts as 0, so the first call stores 1. commit
		// writes synchronously on the calling thread.
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}
