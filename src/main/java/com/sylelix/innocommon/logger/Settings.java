package com.sylelix.innocommon.logger;

/**
 * The tag that Logger writes under.
 */
public class Settings {
    /**
     * This is package-private, so only Logger sets it.
     */
    String tag;
}
