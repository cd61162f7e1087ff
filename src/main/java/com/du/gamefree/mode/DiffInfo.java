/*
 * Carries a change flag, a merged version code, a package name and a PackageMode through an
 * Android Parcel. writeToParcel fixes the field order that DiffInfoCreator reads back.
 */
package com.du.gamefree.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class DiffInfo implements Parcelable {
    public boolean changed;
    public int mergedVersionCode;
    public String packageName;
    public PackageMode mode;
   
    public DiffInfo() {}
   
    public DiffInfo(PackageMode mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean goes out as int 1 or 0, and the four values are written in this order, which
        // readDiffInfo must follow exactly.
        out.writeInt(this.changed ? 1 : 0);
        out.writeInt(this.mergedVersionCode);
        out.writeString(this.packageName);
        out.writeParcelable(this.mode, 1);
    }

    public static final Parcelable.Creator CREATOR = new DiffInfoCreator();
}
