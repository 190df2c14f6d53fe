/*
 * Subclass of BaseServiceUtil that adds no members.
 */
package com.sylelix.mhook.export;

import com.sylelix.lib.base.router.BaseServiceUtil;

public class HookServiceUtil extends BaseServiceUtil {
}
