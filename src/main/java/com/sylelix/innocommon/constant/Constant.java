package com.sylelix.innocommon.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's running state: sequence numbers, the session, the current and previous page, and the
 * labels that trackPage and trackFragmentPage register.
 */
public class Constant {
    public static long ACTION_SEQ;
    public static int PAGE_SEQ;
    public static String SESSION_ID;
    public static long currentStartTime;
    public static String currentPage;
    public static String prvePage;
    public static boolean showDebug;
    public static Map<String, String> commonData;
    /**
     * These are plain HashMaps without synchronization. Access from several threads needs its own
     * locking.
     */
    public static final Map<String, String> ALL_VIEW = new HashMap<>();
    public static final Map<String, String> ALL_FRAGMENT_VIEW = new HashMap<>();
    public static final Map<String, Long> ALL_DURATION = new HashMap<>();
}
