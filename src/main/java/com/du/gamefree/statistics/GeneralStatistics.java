package com.du.gamefree.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launch counts per package, kept locally like app.GameStatistics in the "general_statistics"
 * preferences.
 */
public class GeneralStatistics {

	public static void recordLaunch(Context context, String packageName) {
		SharedPreferences prefs = context.getSharedPreferences("general_statistics", 0);
		prefs.edit().putInt("launch_" + packageName, prefs.getInt("launch_" + packageName, 0) + 1).commit();
	}
}
