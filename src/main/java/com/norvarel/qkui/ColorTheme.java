/*
 * Holds thirty color strings in three groups, T1–T16, B1–B11 and L1–L3, set by the constructor.
 * QkUi.initThemeColor parses each one with QkUiUtil.parseColor and uses the packaged resource
 * color when a string is null, empty or unparseable.
 */
package com.norvarel.qkui;

public class ColorTheme {

    /**
     * Public and mutable, but QkUi copies parsed ints into its own map only during init, so later
     * edits reach that map only when init runs again.
     */
    public String T1;
    public String T2;
    public String T3;
    public String T4;
    public String T5;
    public String T6;
    public String T7;
    public String T8;
    public String T9;
    public String T10;
    public String T11;
    public String T12;
    public String T13;
    public String T14;
    public String T15;
    public String T16;

    public String B1;
    public String B2;
    public String B3;
    public String B4;
    public String B5;
    public String B6;
    public String B7;
    public String B8;
    public String B9;
    public String B10;
    public String B11;

    public String L1;
    public String L2;
    public String L3;

    /**
     * Arguments are positional in the order T1..T16, B1..B11, L1..L3, and any of them may be null
     * or blank.
     */
    public ColorTheme(String t1, String t2, String t3, String t4, String t5, String t6, String t7, String t8, String t9,
                      String t10, String t11, String t12, String t13, String t14, String t15, String t16, String b1,
                      String b2, String b3, String b4, String b5, String b6, String b7, String b8, String b9, String b10, String b11,
                      String l1, String l2, String l3) {
        T1 = t1;
        T2 = t2;
        T3 = t3;
        T4 = t4;
        T5 = t5;
        T6 = t6;
        T7 = t7;
        T8 = t8;
        T9 = t9;
        T10 = t10;
        T11 = t11;
        T12 = t12;
        T13 = t13;
        T14 = t14;
        T15 = t15;
        T16 = t16;
        B1 = b1;
        B2 = b2;
        B3 = b3;
        B4 = b4;
        B5 = b5;
        B6 = b6;
        B7 = b7;
        B8 = b8;
        B9 = b9;
        B10 = b10;
        B11 = b11;
        L1 = l1;
        L2 = l2;
        L3 = l3;
    }

}
