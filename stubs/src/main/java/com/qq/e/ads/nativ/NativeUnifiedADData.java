package com.qq.e.ads.nativ;

import java.util.List;

/** Stand-in for the GDT ad SDK's native ad: one image ad (pattern type 2) with no image to fetch. */
public class NativeUnifiedADData {
    /**
     * No image URLs here (null), where a real image ad gives its image's address.
     */
    public List<String> getImgList() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public String getTitle() {
        return "GDT ad";
    }

    public String getDesc() {
        return "A stand-in native ad of the GDT SDK";
    }

    public int getAdPatternType() {
        return 2;
    }
}
