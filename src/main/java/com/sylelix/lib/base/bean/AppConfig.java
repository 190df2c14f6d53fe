package com.sylelix.lib.base.bean;

/**
 * One server config entry, as config/getComplexList and config/getCommonByKeyPrefix list them.
 */
public class AppConfig {
    public String configKey;
    public String configValue;
}
