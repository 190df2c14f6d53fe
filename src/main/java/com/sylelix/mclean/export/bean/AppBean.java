/*
 * Parcelable holder for an app's label and package name, so lists of apps can be passed in a
 * route's extras.
 */
package com.sylelix.mclean.export.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppBean implements Parcelable {

    public String label;
    public String packageName;

    public AppBean() {}

    /**
     * Fields are read in the same order writeToParcel writes them, label then package name;
     * changing one order without the other swaps the values.
     */
    protected AppBean(Parcel in) {
        label = in.readString();
        packageName = in.readString();
    }

    public static final Creator<AppBean> CREATOR = new Creator<AppBean>() {
        @Override
        public AppBean createFromParcel(Parcel in) {
            return new AppBean(in);
        }

        @Override
        public AppBean[] newArray(int size) {
            return new AppBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(packageName);
    }
}
