/*
 * Describes one catalog app for display: icon, package, game id, texts, version, download URL,
 * size, developer, publish time, category, and the hidden and installed flags. The full
 * constructor sets every field, and later changes go through setters, which only some fields have.
 */
package com.du.gamefree.mode;

import android.text.TextUtils;

public class AppDetail {
	String iconUrl;
	String packageName;
	String gameId;
	String name;
	String description;
	int versionInt;
	String versionName;
	String downloadUrl;
	String summary;
	long size;
	String developer;
	long publishTime;
	String category;
	boolean hidden;
	boolean installed;
	
	public AppDetail(){}
	/**
	 * The last two booleans come as installed then hidden, the reverse of the field order, so
	 * callers must pass them in this order. description, summary, developer, publishTime, category
	 * and hidden have no setter, so outside this package only this constructor can set them.
	 */
	public AppDetail(String iconUrl, String packageName, String gameId, String name,
			String description, int versionInt, String versionName, String downloadUrl,
			String summary, long size, String developer, long publishTime,
			String category, boolean installed, boolean hidden) {
		super();
		this.iconUrl = iconUrl;
		this.packageName = packageName;
		this.gameId = gameId;
		this.name = name;
		this.description = description;
		this.versionInt = versionInt;
		this.versionName = versionName;
		this.downloadUrl = downloadUrl;
		this.summary = summary;
		this.size = size;
		this.developer = developer;
		this.publishTime = publishTime;
		this.category = category;
		this.installed = installed;
		this.hidden = hidden;
	}
	
	public void setVersionInt(int versionInt) {
		this.versionInt = versionInt;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
	public boolean isInstalled() {
		return installed;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getGameId() {
		return gameId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	/**
	 * Returns the stored text as it is, so callers get null or an empty string when none was
	 * given.
	 */
	public String getDescription() {
		if(TextUtils.isEmpty(description)){
			
		}
		return description;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public int getVersionInt() {
		return versionInt;
	}
	public String getVersionName() {
		return versionName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getSummary() {
		return summary;
	}
	public long getSize() {
		return size;
	}
	public long getPublishTime() {
		return publishTime;
	}
	public String getCategory() {
		return category;
	}
	public boolean isHidden() {
		return hidden;
	}
	
}
