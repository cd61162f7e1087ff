/*
 * Rebuilds PackageMark objects from a Parcel for Android's CREATOR mechanism; the Object-typed
 * interface methods delegate to the typed helpers.
 */
package com.du.gamefree.mode;

import android.os.Parcel;
import android.os.Parcelable;

class PackageMarkCreator implements Parcelable.Creator {
    PackageMarkCreator() {
    }

    public PackageMark readPackageMark(Parcel in) {
        PackageMark p = new PackageMark();
        // Reads three strings, an int version code and an int flag in this order, which must match
        // how they were written; only 1 becomes installed.
        p.packageName = in.readString();
        p.name = in.readString();
        p.versionName = in.readString();
        p.versionCode = in.readInt();
        p.installed = (in.readInt() == 1);
        return p;
    }

    public PackageMark[] newPackageMarkArray(int size) {
        return new PackageMark[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readPackageMark(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPackageMarkArray(size);
    }
}
