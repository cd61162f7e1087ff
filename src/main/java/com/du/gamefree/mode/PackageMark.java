/*
 * Parcelable record of what is remembered about one download URL: package, display name, version
 * and whether it is installed. writeToParcel fixes the wire order, and CREATOR, a
 * PackageMarkCreator, rebuilds instances from it.
 */
package com.du.gamefree.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata remembered for one download URL. category and gameFlag are not parceled.
 */
public class PackageMark implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PackageMarkCreator();

	public String packageName;
	public String name;
	public String versionName;
	public int versionCode;
	public boolean installed;
	public String category;
	public boolean gameFlag;

	public PackageMark() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the order PackageMarkCreator reads.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(packageName);
		out.writeString(name);
		out.writeString(versionName);
		out.writeInt(versionCode);
		// The boolean is written as an int, 1 or 0.
		out.writeInt(installed ? 1 : 0);
	}
}
