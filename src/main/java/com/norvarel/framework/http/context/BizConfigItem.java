package com.norvarel.framework.http.context;

/**
 * A business configuration that HttpContext.config makes the default.
 */
public class BizConfigItem {
}
