/*
 * Rebuilds DiffInfo objects from a Parcel for Android's CREATOR mechanism; the Object-typed
 * interface methods delegate to the typed helpers.
 */
package com.du.gamefree.mode;

import android.os.Parcel;
import android.os.Parcelable;

class DiffInfoCreator implements Parcelable.Creator {
    DiffInfoCreator() {
    }

    public DiffInfo readDiffInfo(Parcel in) {
        DiffInfo d = new DiffInfo();
        // Reads in the same order writeToParcel wrote. Only a stored 1 becomes true, and mode is
        // read with PackageMode's class loader.
        d.changed = (in.readInt() == 1);
        d.mergedVersionCode = in.readInt();
        d.packageName = in.readString();
        d.mode = ((PackageMode) in.readParcelable(PackageMode.class
                .getClassLoader()));
        return d;
    }

    public DiffInfo[] newDiffInfoArray(int size) {
        return new DiffInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readDiffInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newDiffInfoArray(size);
    }
}
