/*
 * Works out, for each PackageKey, the PackageMode a caller should show. It combines three sources:
 * the installed version from the package manager, the mode held in the static modes map for the
 * key's download URL, and the download engine's record for that URL. queryPackageModes is the
 * entry point and calls queryPackageMode once per key. onDownloadRemoved drops a URL from the map,
 * recomputes through that same path and publishes the result through AppDataManager. toAppData and
 * parseAppData turn a game's identity into the JSON app-data string kept with a download, and back
 * again.
 */
package com.du.gamefree.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows each game's PackageMode: the latest one published for its download URL, else what the
 * installed packages and the download engine tell.
 */
public class PackageModeRegistry {

	public static String logTag = "PackageModeRegistry";

	/**
	 * The latest published mode per download URL.
	 */
	static final Map<String, PackageMode> modes = new ConcurrentHashMap<String, PackageMode>();

	/**
	 * Builds a new HashMap with one lookup per key; with no keys the map is empty.
	 */
	public static Map<PackageKey, PackageMode> queryPackageModes(PackageKey... keys) {
		Map<PackageKey, PackageMode> result = new HashMap<PackageKey, PackageMode>();
		for (PackageKey key : keys) {
			result.put(key, queryPackageMode(key));
		}
		return result;
	}

	/**
	 * The key fills the identity fields, and the status is chosen in priority order. An installed
	 * version at least key.versionCode comes first; then a map entry whose status is outside the
	 * download set; then the engine record; then a lower installed version (8192); else 0.
	 * Example: installed 5, key.versionCode 6, no map entry, engine record successful but its file
	 * deleted. Steps one to three all fail, installed >= 0 holds, and the status is 8192.
	 */
	private static PackageMode queryPackageMode(PackageKey key) {
		Context context = GameTingApplication.getInstance();
		PackageMode mode = new PackageMode();
		mode.gameId = key.gameId;
		mode.packageName = key.packageName;
		mode.versionName = key.versionName;
		mode.versionCode = key.versionCode;
		mode.downloadUrl = key.downloadUrl;

		// getInstalledVersion gives -1 for a null or unknown package, so installed >= 0 means the
		// package is present.
		int installed = getInstalledVersion(context, key.packageName);
		// Without a URL neither the map nor the engine can be asked, so both stay null and only
		// the installed state decides.
		PackageMode live = key.downloadUrl == null ? null : modes.get(key.downloadUrl);
		DownloadItemOutput output = key.downloadUrl == null ? null : DownloadUtil.getDownloadInfo(context, key.downloadUrl);
		// The explicit installed >= 0 keeps a missing package (-1) from matching a key whose
		// versionCode is -1 or lower.
		if (installed >= 0 && installed >= key.versionCode) {
			mode.status = 4096;
		} else if (live != null && !isDownloadStatus(live.status)) {
			// merging, installing or merged: only the app knows, not the engine
			copyState(live, mode);
		} else if (output != null && (output.getStatus() != DownloadStatus.STATUS_SUCCESSFUL
				|| new File(output.getSavePath()).exists())) {
			// The engine record is used unless it reports success while its saved file is gone;
			// such a record falls through to the installed or 0 cases.
			copyState(AppDataManager.toPackageMode(output), mode);
		} else if (installed >= 0) {
			mode.status = 8192;
		} else {
			mode.status = 0;
		}
		return mode;
	}

	/**
	 * Lists the statuses treated as download-engine states. A map entry whose status is any other
	 * value wins over the engine in queryPackageMode.
	 */
	private static boolean isDownloadStatus(int status) {
		return status == 0 || status == 4 || status == 8 || status == 16 || status == 32 || status == 64
				|| status == 4096 || status == 8192 || status == 16384;
	}

	/**
	 * Copies only progress and path fields, so the identity taken from the key stays. size is
	 * copied only when positive, so a source without a size doesn't wipe a known one.
	 */
	private static void copyState(PackageMode from, PackageMode to) {
		to.status = from.status;
		to.reason = from.reason;
		to.downloadId = from.downloadId;
		to.currentSize = from.currentSize;
		to.totalSize = from.totalSize;
		to.savePath = from.savePath;
		to.apkPath = from.apkPath;
		if (from.size > 0) {
			to.size = from.size;
		}
	}

	/**
	 * Returns the installed versionCode, or -1 when the name is null or the package manager
	 * doesn't know it.
	 */
	static int getInstalledVersion(Context context, String packageName) {
		if (packageName == null) {
			return -1;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * The app-data string stored with a download: the game it fetches.
	 */
	static String toAppData(String gameId, String packageName, String name, String versionName,
			int versionCode, String iconUrl, long size) {
		// A JSONException from put is logged, and the object built so far is still returned as a
		// string, so later keys may be missing.
		JSONObject json = new JSONObject();
		try {
			json.put("gameId", gameId);
			json.put("packageName", packageName);
			json.put("name", name);
			json.put("versionName", versionName);
			json.put("versionCode", versionCode);
			json.put("iconUrl", iconUrl);
			json.put("size", size);
		} catch (JSONException e) {
			Log.e(logTag, "toAppData", e);
		}
		return json.toString();
	}

	/**
	 * Reads the keys toAppData writes. Null input gives an empty mode, and bad JSON is logged and
	 * returns whatever was filled before it failed. Missing strings become null, and a missing
	 * versionCode or size becomes 0.
	 */
	public static PackageMode parseAppData(String appData) {
		PackageMode mode = new PackageMode();
		if (appData == null) {
			return mode;
		}
		try {
			JSONObject json = new JSONObject(appData);
			mode.gameId = json.optString("gameId", null);
			mode.packageName = json.optString("packageName", null);
			mode.name = json.optString("name", null);
			mode.versionName = json.optString("versionName", null);
			mode.versionCode = json.optInt("versionCode");
			mode.iconUrl = json.optString("iconUrl", null);
			mode.size = json.optLong("size");
		} catch (JSONException e) {
			Log.e(logTag, "parseAppData " + appData, e);
		}
		return mode;
	}

	/**
	 * The game's download is gone: its listeners see its status without it.
	 */
	public static void onDownloadRemoved(String gameId, String url, long downloadId) {
		// Removing first means the recompute below no longer sees this URL's map entry, so the
		// result rests on the installed state and the engine alone.
		PackageMode live = modes.remove(url);
		PackageMode mode;
		if (live != null) {
			mode = queryPackageMode(new PackageKey(live.packageName, live.versionName, live.versionCode, url, gameId));
		} else {
			mode = new PackageMode();
			mode.gameId = gameId;
			mode.downloadUrl = url;
		}
		// The removed download's id is set on both branches, so listeners can match it.
		mode.downloadId = downloadId;
		AppDataManager.publish(mode);
	}

	public static void clearDownloadRecord(DownloadItemOutput info) {
		// Drops the URL's mark in AppDataManager, then deletes the saved file when a path is
		// recorded.
		AppDataManager.marks.remove(info.getUrl());
		if (info.getSavePath() != null) {
			new File(info.getSavePath()).delete();
		}
	}
}
