/*
 * Rebuilds PackageMode objects from a Parcel field by field, for Android's CREATOR mechanism.
 */
package com.du.gamefree.mode;

import android.os.Parcel;
import android.os.Parcelable;

class PackageModeCreator implements Parcelable.Creator {
    PackageModeCreator() {
    }

	public PackageMode readPackageMode(Parcel in) {
        PackageMode p = new PackageMode();
        // Eighteen reads, whose order and types must match the writer exactly: six strings, then
        // ints and longs from versionCode to createTime, then md5, type and progress. One swapped
        // int and long misaligns every read after it.
        p.gameId = in.readString();
        p.packageName = in.readString();
        p.name = in.readString();
        p.iconUrl = in.readString();
        p.downloadUrl = in.readString();
        p.savePath = in.readString();
        p.versionCode = in.readInt();
        p.size = in.readLong();
        p.status = in.readInt();
        p.reason = in.readInt();
        p.currentSize = in.readLong();
        p.totalSize = in.readLong();
        // Only a stored 1 gives true.
        p.incremental = (in.readInt() == 1);
        p.downloadId = in.readLong();
        p.createTime = in.readLong();
        p.md5 = in.readString();
        p.type = in.readInt();
        p.progress = in.readInt();
        return p;
    }

    public PackageMode[] newPackageModeArray(int size) {
        return new PackageMode[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readPackageMode(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPackageModeArray(size);
    }
}
