package com.jk.lgxs.utils;

/**
 * The app's log, under the name its WeChat and clean code use.
 */
public class LogUtils extends com.norvarel.platform.log.LogUtils {
}
