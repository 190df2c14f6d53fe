package com.jk.lgxs.share;

/**
 * A web page; its thumbnail comes from thumbData, else thumbUrl, else the default resource.
 */
public class ShareWebMedia implements IShareMedia {
    public String webPageUrl, title, description, thumbUrl;
    public byte[] thumbData;
    public int defaultThumbRedId;

    public String getWebPageUrl() { return webPageUrl; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    /**
     * Checked first; thumbUrl and then defaultThumbRedId serve only when this is absent.
     */
    public byte[] getThumbData() { return thumbData; }
    public int getDefaultThumbRedId() { return defaultThumbRedId; }
}
