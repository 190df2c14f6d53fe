package com.jk.lgxs.share;

import android.graphics.Bitmap;

/**
 * A video link with title, description and a thumbnail by URL, bitmap or default resource.
 */
public class ShareVideoMedia implements IShareMedia {
    public String videoUrl, title, description, thumbUrl;
    public Bitmap thumb;
    public int defaultThumbRedId;

    public String getVideoUrl() { return videoUrl; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getThumbUrl() { return thumbUrl; }
    public Bitmap getThumb() { return thumb; }
    public int getDefaultThumbRedId() { return defaultThumbRedId; }
}
