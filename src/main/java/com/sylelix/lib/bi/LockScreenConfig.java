/*
 * Lock screen switches that ConfigUtil parses from JSON with Gson; they can also be passed in a
 * Parcel.
 */
package com.sylelix.lib.bi;

import android.os.Parcel;
import android.os.Parcelable;

public class LockScreenConfig implements Parcelable {
    public int adStatus4A, suspendedWindowStatus;


    /**
     * Reads the two ints in the same order writeToParcel writes them, adStatus4A first; both
     * methods must change together.
     */
    protected LockScreenConfig(Parcel in) {
        adStatus4A = in.readInt();
        suspendedWindowStatus = in.readInt();
    }

    public static final Creator<LockScreenConfig> CREATOR = new Creator<LockScreenConfig>() {
        @Override
        public LockScreenConfig createFromParcel(Parcel in) {
            return new LockScreenConfig(in);
        }

        @Override
        public LockScreenConfig[] newArray(int size) {
            return new LockScreenConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adStatus4A);
        dest.writeInt(suspendedWindowStatus);
    }
}
