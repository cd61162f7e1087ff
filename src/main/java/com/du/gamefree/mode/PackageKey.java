/*
 * Value key for looking up a game's PackageMode, made of five public final fields set once in the
 * constructor. equals compares every field with null-safe checks. hashCode mixes versionCode,
 * packageName, downloadUrl and gameId with the usual multiply-by-31 scheme.
 */
package com.du.gamefree.mode;

/**
 * Identifies one game when its PackageMode is looked up.
 */
public class PackageKey {

	public final String packageName;
	public final String versionName;
	public final int versionCode;
	public final String downloadUrl;
	public final String gameId;

	public PackageKey(String packageName, String versionName, int versionCode, String downloadUrl, String gameId) {
		this.packageName = packageName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.downloadUrl = downloadUrl;
		this.gameId = gameId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PackageKey)) {
			return false;
		}
		PackageKey k = (PackageKey) o;
		// Two keys that differ only in versionName are unequal but still hash alike, because
		// hashCode leaves versionName out; equal keys therefore always hash equal.
		return versionCode == k.versionCode && eq(packageName, k.packageName)
				&& eq(versionName, k.versionName) && eq(downloadUrl, k.downloadUrl)
				&& eq(gameId, k.gameId);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		int h = versionCode;
		h = 31 * h + (packageName == null ? 0 : packageName.hashCode());
		h = 31 * h + (downloadUrl == null ? 0 : downloadUrl.hashCode());
		h = 31 * h + (gameId == null ? 0 : gameId.hashCode());
		return h;
	}

	@Override
	public String toString() {
		return "PackageKey [" + packageName + ", " + versionName + ", " + versionCode + ", " + downloadUrl + ", " + gameId + "]";
	}
}
