/*
 * Combines an installed app with the server's offer of a newer version, held in one UpdatableItem,
 * plus the state of its download: sizes, save path, status, reason and download id. The long
 * constructor fills both halves. Getters for the new version, URL, icon, size, change log and md5
 * read from the item, while the installed version comes from the inherited fields. Whether the
 * update is offered depends on the item's autoInstall flag and a per-key count in
 * AppConfig.updateCounts.
 */
package com.du.gamefree.mode;

import com.du.gamefree.app.AppConfig;

public class UpdatableAppInfo extends InstalledAppInfo {
	/**
	 * Null after the no-arg constructor, so every getter that reads it then throws
	 * NullPointerException.
	 */
	private UpdatableItem updatableItem;
	/**忽略版本*/
	private boolean ignoreUpdate;
	
	private long currentSize;
	private long totalSize;
	// 保存路径
	private String saveDest;
	private int apkStatus;
	/**
	 * Boxed, so it may be null; unboxing it needs a null check.
	 */
	private Integer apkReason;
	private long downloadId;
	//合并APK失败的次数
	private int mergeFailedCount;
	
	public UpdatableAppInfo(){}
	
	public UpdatableAppInfo(String packageName, String name, String version,
			int versionInt, long date, String extra, boolean system,
			String pinyinName, String sign, long size, String newVersion,
			int newVersionInt, String downloadUrl,
			long publishDate, long newSize, boolean ignoreUpdate, String serverSign,
			String gameId, String iconUrl, boolean autoInstall, String changeLog, long extraSize) {
		// The installed half is marked enabled, with no label and a target SDK of -1.
		super(packageName, name, version, versionInt, date, extra, system, pinyinName, sign, size, gameId,
				true, null, -1);
		// A fresh item whose package-private fields are assigned directly; this works because both
		// classes share a package.
		updatableItem = new UpdatableItem();
		this.ignoreUpdate = ignoreUpdate;
		updatableItem.newVersion = newVersion;
		updatableItem.newVersionInt = newVersionInt;
		updatableItem.downloadUrl = downloadUrl;
		updatableItem.publishDate = publishDate;
		updatableItem.serverSign = serverSign;
		updatableItem.newSize = newSize;
		updatableItem.gameId = gameId;
		updatableItem.iconUrl = iconUrl;
		updatableItem.md5 = extra;
		updatableItem.forceUpdate = system;
		updatableItem.autoInstall = autoInstall;
		updatableItem.changeLog = changeLog;
		updatableItem.extraSize = extraSize;
	}
	
	/**
	 * True when the map is absent, has no entry for the key, or holds a count below 2. A count of
	 * 1 still shows the update; 2 or more hides it. A null value stored under the key throws when
	 * unboxed.
	 */
	private boolean shouldShowUpdate(String packageName) {
		return (AppConfig.updateCounts == null || !AppConfig.updateCounts.containsKey(packageName)
				|| ((Integer) AppConfig.updateCounts.get(packageName)).intValue() < 2);
	}
	
	public void setApkStatus(int apkStatus) {
		this.apkStatus = apkStatus;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public void setApkReason(Integer apkReason) {
		this.apkReason = apkReason;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public String getDownloadUrl() {
		return this.updatableItem.downloadUrl;
	}

	public void setSaveDest(String saveDest) {
		this.saveDest = saveDest;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public int getNewVersionInt() {
		return this.updatableItem.newVersionInt;
	}

	@Override
	public void setApkPath(String apkPath) {
		// Kept in the inherited field: updatableItem.gameId stays the game id.
		super.setApkPath(apkPath);
	}

	public UpdatableItem getUpdatableItem() {
		return this.updatableItem;
	}

	public String getNewVersion() {
		return this.updatableItem.newVersion;
	}

	public long getNewSize() {
		return this.updatableItem.newSize;
	}

	public boolean isIgnoreUpdate() {
		return this.ignoreUpdate;
	}

	public String getIconUrl() {
		return this.updatableItem.iconUrl;
	}

	public boolean isUpdatable() {
		// Uses the item's game id as the lookup key, so counts in AppConfig.updateCounts must be
		// keyed the same way.
		return (this.updatableItem.autoInstall && shouldShowUpdate(this.updatableItem.getGameId()));
	}

	public long getExtraSize() {
		return this.updatableItem.extraSize;
	}

	public String getChangeLog() {
		return this.updatableItem.changeLog;
	}

	@Override
	public String getApkPath() {
		return super.getApkPath();
	}
	
	@Override
	public String getExtra() {
		return super.getExtra();
	}

	public String getGameId() {
		return this.updatableItem.getGameId();
	}

	public String getVersionName() {
		// Returns the installed version string; getNewVersion gives the offered one.
		return getVersion();
	}

	/**
	 * The version the update brings, as the key of its download (getVersionName is the installed one,
	 * shown as "old -> new").
	 */
	public int getVersionCode() {
		return getNewVersionInt();
	}

	public String getFileMd5() {
		return this.updatableItem.getMd5();
	}
	
	@Override
	public String toString() {
		return "UpdatableAppInfo [updatableItem=" + this.updatableItem
				+ ", ignoreUpdate=" + this.ignoreUpdate
				+ ", currtentSize=" + this.currentSize + ", totalSize="
				+ this.totalSize + ", saveDest=" + this.saveDest
				+ ", apkStatus=" + this.apkStatus + ", apkReason="
				+ this.apkReason + ", downloadId=" + this.downloadId
				+ ", mergeFailedCount=" + this.mergeFailedCount + "]";
	}
}
