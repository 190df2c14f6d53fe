/*
 * Parcelable holding an int time and a list of url strings, so it can travel inside a Parcel,
 * including as elements of CPCAppList's activation list.
 */
package com.sylelix.cash.export.bean.cpc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CPCAct implements Parcelable {
    private int time;
    private List<String> impUrl;
    protected CPCAct(Parcel in) {
        // Reads the fields in the same order that writeToParcel writes them; swapping either side
        // would make the int and the list read from the wrong positions.
        time = in.readInt();
        // createStringArrayList returns null when a null list was written, so getImpUrl can return
        // null.
        impUrl = in.createStringArrayList();
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<String> getImpUrl() {
        return impUrl;
    }

    public void setImpUrl(List<String> impUrl) {
        this.impUrl = impUrl;
    }
    public static final Creator<CPCAct> CREATOR = new Creator<CPCAct>() {
        @Override
        public CPCAct createFromParcel(Parcel in) {
            return new CPCAct(in);
        }

        @Override
        public CPCAct[] newArray(int size) {
            return new CPCAct[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only an int and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeStringList(impUrl);
    }
}
