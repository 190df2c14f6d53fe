package com.jk.lgxs.share;

/**
 * A WeChat mini program card; miniprogramType 0 is the release, 1 the test and 2 the preview
 * build.
 */
public class ShareWXMinniProgram implements IShareMedia {
    /**
     * Fields are read directly; there are no getters, unlike the other media.
     */
    public String webpageUrl, userName, path, title, description;
    public int miniprogramType;
    public byte[] thumbData;
}
