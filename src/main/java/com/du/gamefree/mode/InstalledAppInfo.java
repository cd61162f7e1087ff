/*
 * Extends the name-ordered app record with what is known about an installed package: version,
 * size, install date, signature, APK path, flags, label, target SDK and a pinyin spelling of the
 * name. The pinyin drives sorting. compareByName replaces the base Collator ordering when both
 * sides are installed apps that have pinyin, so sorting through compareTo picks this up with no
 * other change.
 */
package com.du.gamefree.mode;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class InstalledAppInfo extends BaseAppInfo {
	private int versionInt;
	private String version;
	private long size;
	private String sizeString;
	private long date;
	private String extra;
	private Drawable icon;
	private String apkPath;                 
	private String pinyinName;

	private String sign;
	private boolean system;
	private boolean enabled;
	private String label;
	private int targetSdk;

	public InstalledAppInfo(){}
	
	/**
	 * Sets every field except icon, which only setIcon fills; package and name go to BaseAppInfo.
	 */
	public InstalledAppInfo(String packageName, String name, String version,
			int versionInt, long date, String extra, boolean system,
			String pinyinName, String sign, long size, String apkPath,
			boolean enabled, String label, int targetSdk) {
		super(packageName, name);
		this.version = version;
		this.versionInt = versionInt;
		this.date = date;
		this.extra = extra;
		this.pinyinName=pinyinName;
		this.size = size;
		this.sign = sign;
		this.system = system;
		this.apkPath = apkPath;
		this.enabled = enabled;
		this.label = label;
		this.targetSdk = targetSdk;
	}
	
	/**
	 * 进行app的拼音比较
	 */
	@Override
	public int compareByName(BaseAppInfo info) {
		/**
		 * 如果都是本地的应用就使用拼音来进行比较
		 */
		if (info instanceof InstalledAppInfo) {
			String localPinyin=((InstalledAppInfo) info).getPinyinName();
			// If either side lacks pinyin, the pair falls back to the Collator order on display
			// names.
			if (TextUtils.isEmpty(pinyinName)||TextUtils.isEmpty(localPinyin)) {
				return super.compareByName(info);
			}else{
				// String.compareTo compares UTF-16 code units and is case-sensitive. For example,
				// "Zhang" against "an" gives 'Z' (90) minus 'a' (97) = -7, so capitalised pinyin
				// sorts before all lowercase pinyin.
				return pinyinName.compareTo(localPinyin); 
			}
		}else{
			return super.compareByName(info);
		}
		
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setVersionInt(int versionInt) {
		this.versionInt = versionInt;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public void setTargetSdk(int targetSdk) {
		this.targetSdk = targetSdk;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}


	public String getApkPath() {
		return this.apkPath;
	}

	public long getSize() {
		return this.size;
	}

	
	public String getExtra() {
		return this.extra;
	}

	public String getLabel() {
		return this.label;
	}


	public boolean isSystem() {
		return this.system;
	}

	public String getSign() {
		return this.sign;
	}

	public String getPinyinName() {
		return this.pinyinName;
	}

	public int getVersionInt() {
		return this.versionInt;
	}

	public String getVersion() {
		return this.version;
	}

	public long getDate() {
		return this.date;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getTargetSdk() {
		return this.targetSdk;
	}

	@Override
	public String toString() {
		// Prints the version, size, date, extra, pinyin and signature fields; package, name, flags
		// and path are left out.
		return "InstalledAppInfo [versionInt=" + this.versionInt + ", version="
				+ this.version + ", size=" + this.size + ", sizeString="
				+ this.sizeString + ", date=" + this.date + ", extra="
				+ this.extra + ", pinyinName=" + this.pinyinName + ", sign="
				+ this.sign + "]";
	}

}
