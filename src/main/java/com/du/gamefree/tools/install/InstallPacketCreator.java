/*
 * Rebuilds an InstallPacket from a Parcel and allocates InstallPacket arrays; the
 * Parcelable.Creator callbacks only delegate to createPacket and newPacketArray.
 */
package com.du.gamefree.tools.install;

import android.os.Parcel;
import android.os.Parcelable;

class InstallPacketCreator implements Parcelable.Creator<InstallPacket> {

	public InstallPacket createPacket(Parcel aSource) {
		InstallPacket vPacket = new InstallPacket();
		
		vPacket.title = aSource.readString();
		vPacket.packageName = aSource.readString();
		vPacket.downloadId = aSource.readLong();
		vPacket.apkPath = aSource.readString();
		vPacket.versionName = aSource.readString();
		vPacket.installTag = aSource.readString();
		vPacket.mode = (InstallMode) aSource.readSerializable();
		
		// The auto-install flag is read as a one-element boolean array. Parcel reads are
		// positional, so this order must match how the parcel was written, and moving any read
		// shifts every later field.
		boolean[] vBoolArray = new boolean[1];
		aSource.readBooleanArray(vBoolArray);
		vPacket.autoInstall = vBoolArray[0];
		
		return vPacket;
	}

	public InstallPacket[] newPacketArray(int aArgLen) {
		return new InstallPacket[aArgLen];
	}

	@Override
	public InstallPacket createFromParcel(Parcel source) {
		return this.createPacket(source);
	}

	@Override
	public InstallPacket[] newArray(int size) {
		return this.newPacketArray(size);
	}

}
