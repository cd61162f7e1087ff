/*
 * Mutable, Parcelable snapshot of one game's download and install state. It is filled either field
 * by field after the empty constructor, or in one go by the thirteen-argument constructor.
 * writeToParcel writes a fixed subset of the fields in a fixed order that PackageModeCreator must
 * mirror, and toString prints the fields most useful when tracing a download.
 */
package com.du.gamefree.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current state of one game: its identity, its download and its status (0 not downloaded,
 * 4 pending, 8 downloading, 16 paused, 32 failed, 64 downloaded, 128 merging, 256 merge failed,
 * 512 merged, 1024/262144 installing, 4096 installed, 8192/16384 update available, 524288 merged
 * APK ready to install).
 */
public class PackageMode implements Parcelable {

	public static final Parcelable.Creator CREATOR = new PackageModeCreator();

	public String gameId;
	public String packageName;
	public String name;
	public String iconUrl;
	public String downloadUrl;
	public String savePath;
	public int versionCode;
	public String versionName;
	public long size;
	public int status;
	public Integer reason;
	public long currentSize;
	public long totalSize;
	public boolean incremental;
	public long downloadId;
	public long createTime;
	public String md5;
	public int type;
	public int progress;
	public String apkPath;
	public String category;
	public String description;
	public boolean gameFlag;

	public PackageMode() {
	}

	public PackageMode(String packageName, String totalSize, String name, String category,
			int versionCode, long downloadId, String description, String savedFilePath,
			int status, Integer reason, long currentBytes, long totalBytes, boolean gameFlag) {
		this.packageName = packageName;
		this.name = name;
		this.category = category;
		this.versionCode = versionCode;
		this.downloadId = downloadId;
		this.description = description;
		this.savePath = savedFilePath;
		// The saved file path is stored as both savePath and apkPath. gameId, downloadUrl,
		// iconUrl, versionName, size, md5 and the other fields this constructor does not take keep
		// their Java defaults.
		this.apkPath = savedFilePath;
		this.status = status;
		this.reason = reason;
		this.currentSize = currentBytes;
		this.totalSize = totalBytes;
		this.gameFlag = gameFlag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the order PackageModeCreator reads.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only eighteen fields are written; versionName, apkPath, category, description and
		// gameFlag are left out of the parcel.
		out.writeString(gameId);
		out.writeString(packageName);
		out.writeString(name);
		out.writeString(iconUrl);
		out.writeString(downloadUrl);
		out.writeString(savePath);
		out.writeInt(versionCode);
		out.writeLong(size);
		out.writeInt(status);
		// reason is boxed and may be null; null is written as 0, so in the parcel it cannot be
		// told apart from a reason of 0.
		out.writeInt(reason == null ? 0 : reason);
		out.writeLong(currentSize);
		out.writeLong(totalSize);
		out.writeInt(incremental ? 1 : 0);
		out.writeLong(downloadId);
		out.writeLong(createTime);
		out.writeString(md5);
		out.writeInt(type);
		out.writeInt(progress);
	}

	@Override
	public String toString() {
		return "PackageMode [gameId=" + gameId + ", packageName=" + packageName + ", name=" + name
				+ ", downloadUrl=" + downloadUrl + ", versionCode=" + versionCode + ", status="
				+ status + ", reason=" + reason + ", currentSize=" + currentSize + ", totalSize="
				+ totalSize + ", downloadId=" + downloadId + ", savePath=" + savePath + "]";
	}
}
