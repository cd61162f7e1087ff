/*
 * Describes a downloadable game as an installed-app record extended with download data. The
 * constructor fills the superclass with fixed values for the parameters it does not take, then
 * stores the download_list fields. The engine's live state (status, error reason, byte counts,
 * DownloadStatus) and the install and deleted flags start at defaults and are set afterward
 * through setters. Several getters are aliases that return the same field under another name.
 */
package com.du.gamefree.mode;

import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.tools.install.InstallMode;

/**
 * One download entry, a row of download_list. The download engine's state (status, byte counts)
 * is not stored; it is set on the entry when the list is read.
 */
public class AppEntry extends InstalledAppInfo {
	private boolean needLogin;
	private long downloadId;
	private String downloadUrl;
	private String iconUrl;
	private long downloadDate;
	private String gameId;
	private boolean diffUpdate;
	private String fileMd5;
	private boolean deleted;
	/**
	 * Stays UNINSTALLED until a caller sets the real install state.
	 */
	private InstallMode installStatus = InstallMode.UNINSTALLED;
	private int errorReason;
	private int status;
	private long currentBytes;
	private long totalBytes;
	/**
	 * Null until a caller sets it from the engine's data.
	 */
	private DownloadStatus downloadStatus;

	public AppEntry(String pkgName, String appName, String version, int versionCode, long updateDate,
			String extra, boolean needLogin, String namePinyin, String sign, long size, long downloadId,
			String downloadUrl, String iconUrl, long downloadDate, String gameId, boolean diffUpdate,
			String fileMd5) {
		// false, null, true, null and -1 fill the superclass parameters this constructor does not
		// accept.
		super(pkgName, appName, version, versionCode, updateDate, extra, false, namePinyin, sign, size,
				null, true, null, -1);
		this.needLogin = needLogin;
		this.downloadId = downloadId;
		this.downloadUrl = downloadUrl;
		this.iconUrl = iconUrl;
		this.downloadDate = downloadDate;
		this.gameId = gameId;
		this.diffUpdate = diffUpdate;
		this.fileMd5 = fileMd5;
	}

	public String getGameId() {
		return gameId;
	}

	/**
	 * Returns gameId, the same value as getGameId.
	 */
	public String getAppId() {
		return gameId;
	}

	public String getAppName() {
		return getName();
	}

	public String getVersionName() {
		return getVersion();
	}

	public int getVersionCode() {
		return getVersionInt();
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getDownloadId() {
		return downloadId;
	}

	/**
	 * Boxed with Long.valueOf, which reuses objects only for small values, so compare results with
	 * equals rather than ==.
	 */
	public Long getId() {
		return Long.valueOf(downloadId);
	}

	public long getFileSize() {
		return getSize();
	}

	public long getDownloadDate() {
		return downloadDate;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	public boolean isDiffUpdate() {
		return diffUpdate;
	}

	/**
	 * Returns the diffUpdate flag; there is no separate update field.
	 */
	public boolean isUpdate() {
		return diffUpdate;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public InstallMode getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(InstallMode installStatus) {
		this.installStatus = installStatus;
	}

	public int getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(int errorReason) {
		this.errorReason = errorReason;
	}

	/**
	 * The package status (PackageMode.status values).
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the status field; no separate source value is kept.
	 */
	public int getSource() {
		return status;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	public void setCurrentBytes(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(DownloadStatus downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	@Override
	public String toString() {
		// Leaves out byte counts and download status, so entries at different progress can print
		// alike.
		return "AppEntry [packageName=" + getPackageName() + ", name=" + getName() + ", version=" + getVersion()
				+ ", downloadId=" + downloadId + ", gameId=" + gameId + ", status=" + status + "]";
	}
}
