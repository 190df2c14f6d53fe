/*
 * Holds a base URL with an environment flag and a timestamp. Equality and hashing use the URL
 * alone, so two instances with different flags or times are equal and collide in sets and maps.
 */
package com.sylelix.msetting.export.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UrlInfo implements Parcelable {
    private String baseUrl = "";
    /**
     * Values match UrlFlag: PRODUCT_FLAG is 0, which is also the field's default.
     */
    private int urlFlag;//0 正式，1 测试，2 预发布  默认为正式
    //时间戳
    private long time;

    /**
     * Only baseUrl and urlFlag are read back, in the order writeToParcel writes them, so time
     * keeps its default of 0 after unparceling.
     */
    protected UrlInfo(Parcel in) {
        this.baseUrl = in.readString();
        this.urlFlag = in.readInt();
    }

    public UrlInfo(String baseUrl , int urlFlag) {
        this.baseUrl = baseUrl;
        this.urlFlag = urlFlag;
    }

    /**
     * urlFlag stays 0, which is PRODUCT_FLAG.
     */
    public UrlInfo(String baseUrl , long time){
        this.baseUrl= baseUrl;
        this.time = time;
    }

    public UrlInfo(String baseUrl){
        // Stamps the instance with the current wall-clock time in milliseconds.
        this(baseUrl,System.currentTimeMillis());
    }
    public String getBaseUrl() {
        // Both null and "" come back as "", so callers always get a non-null string.
        if (TextUtils.isEmpty(baseUrl)){
            return "";
        }
        return baseUrl;
    }

    public void setUrlFlag(int urlFlag) {
        this.urlFlag = urlFlag;
    }
    public int getUrlFlag() {
        return urlFlag;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "UrlInfo{" +
                "baseUrl='" + baseUrl + '\'' +
                ", urlFlag=" + urlFlag +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UrlInfo urlInfo = (UrlInfo) o;
        return baseUrl.equals(urlInfo.baseUrl);
    }

    @Override
    public int hashCode() {
        return baseUrl.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseUrl);
        dest.writeInt(this.urlFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UrlInfo> CREATOR = new Creator<UrlInfo>() {
        @Override
        public UrlInfo createFromParcel(Parcel source) {
            return new UrlInfo(source);
        }

        @Override
        public UrlInfo[] newArray(int size) {
            return new UrlInfo[size];
        }
    };
}
