/*
 * Plain data carrier for a merge job, with public mutable fields that callers read directly, as
 * findItem does with pkgName.
 */
package com.du.gamefree.mode;

/**
 * One patch-merge job, a row of merge_list. status is 128 (merging), 256 (failed) or 512 (done).
 */
public class MergeItem {
	public long downloadId;
	public String downloadUrl;
	public String saveDest;
	public int versionCode;
	public String versionName;
	public String gameId;
	public String pkgName;
	public int failedCount;
	public int failedReason;
	/**
	 * The merge values 128, 256 and 512 lie above the download status bits 4 to 64, so the two
	 * sets never share a number.
	 */
	public int status;

	public MergeItem(long downloadId, String downloadUrl, String saveDest, int versionCode, String versionName,
			String gameId, String pkgName, int failedCount, int failedReason, int status) {
		this.downloadId = downloadId;
		this.downloadUrl = downloadUrl;
		this.saveDest = saveDest;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.gameId = gameId;
		this.pkgName = pkgName;
		this.failedCount = failedCount;
		this.failedReason = failedReason;
		this.status = status;
	}

	@Override
	public String toString() {
		// Leaves out the URL, save path and failure fields.
		return "MergeItem [gameId=" + gameId + ", pkgName=" + pkgName + ", downloadId=" + downloadId
				+ ", versionCode=" + versionCode + ", status=" + status + "]";
	}
}
