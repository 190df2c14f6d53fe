package com.qq.e.ads.cfg;

/** Stand-in for the GDT ad SDK's choice of browser for a clicked ad. */
public enum BrowserType {
    /**
     * Only Sys is defined; the SDK's enum also has Default and Inner.
     */
    Sys
}
