/*
 * Mutable, Parcelable description of one install. InstallManager builds it, and it travels to
 * SilentInstallService as an intent extra.
 */
package com.du.gamefree.tools.install;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One install request: written to a parcel in the order InstallPacketCreator reads it.
 */
public class InstallPacket implements Parcelable {

	public static final Parcelable.Creator<InstallPacket> CREATOR = new InstallPacketCreator();

	public String title;
	public String packageName;
	public long downloadId;
	public String apkPath;
	public String versionName;
	public String installTag;
	public InstallMode mode;
	public boolean autoInstall;
	public int installId;

	public InstallPacket() {
	}

	public InstallMode getMode() {
		return mode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(packageName);
		dest.writeLong(downloadId);
		dest.writeString(apkPath);
		dest.writeString(versionName);
		dest.writeString(installTag);
		// The enum is written as a Serializable; a null mode is written as null.
		dest.writeSerializable(mode);
		// The flag is written as a one-element boolean array; installId is not written at all.
		dest.writeBooleanArray(new boolean[] { autoInstall });
	}
}
