package com.du.gamefree.mode;

import android.text.TextUtils;

/**
 * Fields are package-private, so same-package classes may set them directly. description, summary,
 * developer, publishTime and category can be set only through the full constructor.
 */
public class AppDetail {
	String packageName;
	String name;
	String iconUrl;
	String downloadUrl;
	String description;
	int versionInt;
	String savePath;
	String md5;
	String summary;
	long size;
	String developer;
	long publishTime;
	String category;
	boolean hidden;
	boolean installed;
	
	public AppDetail(){}
	/**
	 * installed comes before hidden in the argument list, although the fields declare them the
	 * other way round. Swapping these two booleans at a call site still compiles.
	 */
	public AppDetail(String packageName, String name, String iconUrl, String downloadUrl,
			String description, int versionInt, String savePath, String md5,
			String summary, long size, String developer, long publishTime,
			String category, boolean installed, boolean hidden) {
		super();
		this.packageName = packageName;
		this.name = name;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.description = description;
		this.versionInt = versionInt;
		this.savePath = savePath;
		this.md5 = md5;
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
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
	public boolean isInstalled() {
		return installed;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	/**
	 * Returns the stored value as is, which may be null or empty.
	 */
	public String getDescription() {
		if(TextUtils.isEmpty(description)){
			
		}
		return description;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public int getVersionInt() {
		return versionInt;
	}
	public String getSavePath() {
		return savePath;
	}
	public String getMd5() {
		return md5;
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
