package com.jk.lgxs.share;

import android.graphics.Bitmap;

/**
 * An emoji image by path or bitmap, with a thumbnail URL and a default thumbnail resource.
 */
public class ShareEmojiMedia implements IShareMedia {
    public String emojiImgPath, thumbImgUrl;
    public Bitmap image;
    public int defaultThumbRedId;

    public String getEmojiImgPath() { return emojiImgPath; }
    public Bitmap getImage() { return image; }
    public String getThumbImgUrl() { return thumbImgUrl; }
    public int getDefaultThumbRedId() { return defaultThumbRedId; }
}
