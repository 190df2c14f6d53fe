package com.jk.lgxs.share;

import android.graphics.Bitmap;

/**
 * An image, from a file path or a bitmap.
 */
public class ShareImageMedia implements IShareMedia {
    /**
     * imagePath has no getter; read the field directly.
     */
    public String imagePath;
    public Bitmap image;
    public int defaultThumbRedId;

    public Bitmap getImage() { return image; }
    public int getDefaultThumbRedId() { return defaultThumbRedId; }
}
