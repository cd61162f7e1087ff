/*
 * Local counters for downloads, external downloads, update clicks and installs. Each is stored
 * through GeneralStatistics.count in the download_statistics file, under the game name with an
 * action prefix.
 */
package com.du.gamefree.statistics;

import android.content.Context;

/**
 * Download, update and install counts, kept locally like app.GameStatistics: one counter per key
 * in the "download_statistics" preferences.
 */
public class DownloadStatistics {

	public static void reportDownload(Context context, String name) {
		GeneralStatistics.count(context, "download_statistics", "download_" + name);
	}

	public static void reportExternalDownload(Context context, String name) {
		// The extra prefix keeps these counts apart from reportDownload's, so one game name yields
		// two separate keys.
		GeneralStatistics.count(context, "download_statistics", "external_download_" + name);
	}

	public static void reportUpdateClick(Context context, String name) {
		GeneralStatistics.count(context, "download_statistics", "update_" + name);
	}

	public static void recordInstall(Context context, String name) {
		GeneralStatistics.count(context, "download_statistics", "install_" + name);
	}
}
