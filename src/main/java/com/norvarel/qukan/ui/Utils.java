/*
 * Holds one static helper whose parameters describe an image for an ImageView.
 */
package com.norvarel.qukan.ui;

import android.content.Context;
import android.widget.ImageView;

public class Utils {
    public static void loadImage(Context context, String url, ImageView imageView, int holderRes, int errRes, int width,
            int height, boolean circle) {
    }
}
