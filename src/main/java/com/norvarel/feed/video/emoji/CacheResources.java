/*
 * Pairs a package name with the Resources object for it, as returned by ResourceManager lookups
 * under a key.
 */
package com.norvarel.feed.video.emoji;

import android.content.res.Resources;

import java.io.Serializable;

public class CacheResources implements Serializable {
    public String mPackageName;
    public Resources mResources;
}
