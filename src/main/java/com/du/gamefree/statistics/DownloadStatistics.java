package com.du.gamefree.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Download, update and install counts, kept locally like app.GameStatistics: one counter per key
 * in the "download_statistics" preferences.
 */
public class DownloadStatistics {

	public static void reportDownload(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences("download_statistics", 0);
		prefs.edit().putInt("download_" + name, prefs.getInt("download_" + name, 0) + 1).commit();
	}

	public static void reportExternalDownload(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences("download_statistics", 0);
		prefs.edit().putInt("external_download_" + name, prefs.getInt("external_download_" + name, 0) + 1).commit();
	}

	public static void reportUpdateClick(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences("download_statistics", 0);
		prefs.edit().putInt("update_" + name, prefs.getInt("update_" + name, 0) + 1).commit();
	}

	public static void recordInstall(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences("download_statistics", 0);
		prefs.edit().putInt("install_" + name, prefs.getInt("install_" + name, 0) + 1).commit();
	}
}
