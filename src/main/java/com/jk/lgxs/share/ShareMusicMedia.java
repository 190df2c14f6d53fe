package com.jk.lgxs.share;

import android.graphics.Bitmap;

/**
 * A music link with title, description and a thumbnail by URL, bitmap or default resource.
 */
public class ShareMusicMedia implements IShareMedia {
    public String musicUrl, title, description, thumbUrl;
    public Bitmap thumb;
    public int defaultThumbRedId;

    public String getMusicUrl() { return musicUrl; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getThumbUrl() { return thumbUrl; }
    public Bitmap getThumb() { return thumb; }
    public int getDefaultThumbRedId() { return defaultThumbRedId; }
}
