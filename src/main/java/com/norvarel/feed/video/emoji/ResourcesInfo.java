/*
 * Describes one downloadable emoji resource package as parsed from JSON by Gson, which
 * ResourceManager uses for the package's file name, expected hash and download URL.
 */
package com.norvarel.feed.video.emoji;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResourcesInfo implements Serializable{
    @SerializedName("name")
    public String name;
    /**
     * The JSON "id" field maps to version, which here appears only in toString.
     */
    @SerializedName("id")
    public String version;
    /**
     * Compared with the lowercased hash of the local APK and stored in the .md5 file.
     */
    @SerializedName("md5")
    public String md5;
    @SerializedName("url")
    public String url;
    /**
     * The JSON "size" field maps to length.
     */
    @SerializedName("size")
    public int length;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Resources: [");
        builder.append("name:").append(name)
                .append(",version:").append(version)
                .append(",md5:").append(md5)
                .append(",url:").append(url)
                .append(",length:").append(length).append(" ]");
        return builder.toString();
    }
}
