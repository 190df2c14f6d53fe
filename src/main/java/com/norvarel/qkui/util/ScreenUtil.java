package com.norvarel.qkui.util;

/**
 * qkui's dp conversions: the framework's ScreenUtil.
 */
public class ScreenUtil extends com.norvarel.framework.core.utils.ScreenUtil {
}
