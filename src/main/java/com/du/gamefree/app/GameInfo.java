/*
 * Holds one game entry from a list reply, read field by field from a JSON object through
 * JsonReader. The constructor reads every field, maps comingsoon to 2 or 1, then calls
 * updatePackageMode. updatePackageMode builds a PackageKey from the package fields and keeps the
 * matching PackageMode from PackageModeRegistry. It is public and can be called again after the
 * package fields change.
 */
package com.du.gamefree.app;

import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMode;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.du.gamefree.protocol.JsonReader;

public class GameInfo {
	public volatile String gameId = null;
	public volatile String gameName = null;
	public volatile String imageUrl = null;
	public volatile long downloadTimes = 0L;
	public volatile long gameSize = 0L;
	public volatile String description = null;
	/**
	 * Defaults to 1. Only the comingsoon string "2" sets 2, and any other value, including a
	 * missing key, gives 1.
	 */
	public volatile int comingSoonStatus = 1;
	// package related
	public volatile String packageName = null;
	public volatile String downloadUrl = null;
	public volatile String versionName = null;
	public volatile String versionCode = null;
	public volatile String bindGameId = null;
	public volatile PackageMode packageMode = null;

	public GameInfo(JSONObject json) throws JSONException {
		JsonReader reader = JsonReader.getInstance();
		this.gameId = reader.optString(json, "gameid");
		this.gameName = reader.optString(json, "gamename");
		this.imageUrl = reader.optString(json, "imgurl");
		this.downloadTimes = reader.optLong(json, "dltimes");
		this.gameSize = reader.optLong(json, "gamesize");
		this.description = reader.optString(json, "description");

		/* package related */
		this.packageName = reader.optString(json, "pkgname");
		this.downloadUrl = reader.optString(json, "dlurl");
		this.versionName = reader.optString(json, "vername");
		this.versionCode = reader.optString(json, "vercode");
		this.bindGameId = reader.optString(json, "bindgameid");

		String comingSoonStr = reader.optString(json, "comingsoon");
		boolean isComingSoon = "2".equals(comingSoonStr);
		this.comingSoonStatus = isComingSoon ? 2 : 1;

		// fill package mode
		updatePackageMode();
	}

	/**
	 * versionCode must be empty (read as 0) or a decimal int string, or Integer.valueOf throws
	 * NumberFormatException.
	 * packageMode stays unchanged when the registry returns null or an empty map.
	 */
	public void updatePackageMode() {
		// Unlike GameDetailResponse, an empty code becomes 0 only inside the key, and the
		// versionCode field itself stays empty.
		PackageKey packageKey = new PackageKey(this.packageName,
				this.versionName, "".equals(this.versionCode) ? 0 : Integer.valueOf(this.versionCode), this.downloadUrl,
				this.gameId);

		Map<PackageKey, PackageMode> packageKeys = PackageModeRegistry
				.queryPackageModes(packageKey);

		if (packageKeys != null && packageKeys.size() > 0) {
			// The map is read with the key just built, so a non-empty map that lacks this key sets
			// packageMode to null.
			this.packageMode = packageKeys.get(packageKey);
		}
	}
}
