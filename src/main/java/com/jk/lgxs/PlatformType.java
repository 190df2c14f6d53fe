package com.jk.lgxs;

/**
 * The platforms that LoginXShare can log in or share with; WEIXIN_CIRCLE shares to the WeChat
 * timeline.
 */
public enum PlatformType {
    /**
     * QQ has no config setter, so LoginXShare reports it unsupported.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ
}
