/*
 * Holds the server's description of the newest version of one app: version numbers, download URL,
 * publish date, signature, size, icon, md5, update flags, change log and extra space. The fields
 * are package-private, so UpdatableAppInfo fills them directly after the no-arg constructor
 * instead of calling the full one.
 */
package com.du.gamefree.mode;

import com.du.gamefree.bean.PackageInfoBase;

public class UpdatableItem extends PackageInfoBase {
	/**
	 * gameId is what UpdatableAppInfo reads back through getGameId, both for its own getter and
	 * for the update-count lookup.
	 */
	String gameId;
	// 应用标识
	String pkgName;
	/**
	 * appName has no getter and appears only in toString.
	 */
	String appName;
	// 最新版比较号
	int newVersionInt;
	// 最新版本号
	String newVersion;
	// 最新版下载地址
	String downloadUrl;
	// 最新版上传日期
	long publishDate;
	// 最新版签名
	String serverSign;
	// 最新版大小(字节)
	long newSize;
	// 图标地址
	String iconUrl;
	//md5
	String md5;
	//强制更新
	boolean forceUpdate;
	//仅允许Wi-Fi下自动更新
	boolean wifiOnly;
	//自动安装
	boolean autoInstall;
	//更新信息
	String changeLog;
	//额外占用的空间（字节）
	long extraSize;
	
	/**
	 * Leaves every field null, zero or false. wifiOnly can be set only by the full constructor or
	 * by same-package code, and has no getter.
	 */
	public UpdatableItem(){}
	
	public UpdatableItem(String gameId, String packageName, String name,
			int newVersionInt, String newVersion, String downloadUrl,
			long publishDate, String serverSign, long newSize, String iconUrl,
			String md5, boolean forceUpdate, boolean wifiOnly, boolean autoInstall, String changeLog, long extraSize) {
		this.gameId = gameId;
		// The packageName and name arguments go to pkgName and appName. The inherited
		// getPackageName() and getName() still read the base fields, so use getPkgName() for
		// this value.
		this.pkgName = packageName;
		this.appName = name;
		this.newVersionInt = newVersionInt;
		this.newVersion = newVersion;
		this.downloadUrl = downloadUrl;
		this.publishDate = publishDate;
		this.serverSign = serverSign;
		this.newSize = newSize;
		this.iconUrl = iconUrl;
		this.md5 = md5;
		this.forceUpdate = forceUpdate;
		this.wifiOnly = wifiOnly;
		this.autoInstall = autoInstall;
		this.changeLog = changeLog;
		this.extraSize = extraSize;
	}

	public String getGameId() {
		return this.gameId;
	}

	public int getNewVersionInt() {
		return this.newVersionInt;
	}
	
	public String getNewVersion() {
		return this.newVersion;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}
	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public long getPublishDate() {
		return this.publishDate;
	}

	public String getServerSign() {
		return this.serverSign;
	}

	public long getNewSize() {
		return this.newSize;
	}

	public String getPkgName() {
		return this.pkgName;
	}
	
	public String getMd5() {
		return this.md5;
	}
	
	public boolean isForceUpdate() {
		return this.forceUpdate;
	}
	
	public boolean isAutoInstall() {
		return this.autoInstall;
	}
	
	public String getChangeLog() {
		return this.changeLog;
	}
	
	public long getExtraSize() {
		return this.extraSize;
	}
	
	@Override
	public String toString() {
		// Labels pkgName as packageName and appName as name; md5, the flags, change log and extra
		// size are not printed.
		return "UpdatableItem [gameId=" + this.gameId + ", packageName="
				+ this.pkgName + ", name=" + this.appName
				+ ", newVersionInt=" + this.newVersionInt + ", newVersion="
				+ this.newVersion + ", downloadUrl=" + this.downloadUrl
				+ ", publishDate=" + this.publishDate + ", serverSign="
				+ this.serverSign + ", newSize=" + this.newSize
				+ ", iconUrl=" + this.iconUrl + "]";
	}
}
