/*
 * Holds four integer constants, numbered 0 to 3, used as identifiers.
 */
package com.sylelix.cash;

public class BR {
    public static final int _all = 0;
    public static final int event = 1;
    public static final int finishVm = 2;
    public static final int snowVm = 3;
}
