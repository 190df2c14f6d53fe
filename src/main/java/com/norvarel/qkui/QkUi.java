/*
 * Keeps one process-wide holder of theme colors and a dialog theme. init turns a ColorTheme into
 * thirty ints stored under the keys t1–t16, b1–b11 and l1–l3. Each int comes from the parsed theme
 * string or, if parsing fails, from the matching packaged color resource. getThemeColor reads that
 * map and, for a key not yet stored, loads and caches the resource color, so it also works when
 * init never ran. Calling init with a null argument clears both the map and the dialog theme, and
 * later lookups refill the map from resources only.
 */
package com.norvarel.qkui;

import android.content.Context;

import com.norvarel.qkui.dialog.model.QkDialogTheme;

import java.util.HashMap;
import java.util.Map;

public class QkUi {

    /**
     * Created lazily by getInstance and never reset, so every caller shares one map and one dialog
     * theme.
     */
    private static QkUi instance;

    /**
     * Keys are the lower-case slot names such as "t1", and values are packed ARGB ints. The map is
     * null until init or the first getThemeColor call creates it.
     */
    private Map<String, Integer> colors;

    /**
     * Built by init from the same ColorTheme as the map, or replaced directly through
     * setDialogTheme.
     */
    private QkDialogTheme dialogTheme;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops a thread
     * that waited on the lock from building a second instance.
     */
    public static QkUi getInstance() {
        if (instance == null) {
            synchronized (QkUi.class) {
                if (instance == null) {
                    instance = new QkUi();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before lookups for the theme strings to take effect. A later init overwrites all
     * thirty keys in the existing map, so values cached earlier from resources are replaced.
     */
    public void init(Context context, ColorTheme colorTheme) {
        if (context != null && colorTheme != null) {
            // The dialog theme is built before the map is filled, so at this point colors still
            // holds whatever an earlier init or lookup left in it.
            dialogTheme = new QkDialogTheme(context, colorTheme);
            initThemeColor(context, colorTheme);
        } else {
            // A null in either argument wipes both pieces of state instead of keeping the old
            // theme, and getThemeColor then rebuilds entries one at a time from resources.
            dialogTheme = null;
            colors = null;
        }
    }

    /**
     * Null before init, or after an init that was given a null argument.
     */
    public QkDialogTheme getDialogTheme() {
        return dialogTheme;
    }

    /**
     * Replaces only the dialog theme and leaves the color map untouched, so the two can come from
     * different ColorTheme objects.
     */
    public void setDialogTheme(QkDialogTheme dialogTheme) {
        this.dialogTheme = dialogTheme;
    }

    /**
     * Returns the stored int for tType, or else the packaged resource color, which is then cached;
     * -1 means no color was found. Example: after init with T1 "#FF0000", getThemeColor(ctx, "t1")
     * returns 0xFFFF0000 from the map without touching ctx. For "x9" no case matches, so -1 comes
     * back and nothing is cached.
     */
    public int getThemeColor(Context context, String tType) {
        // -1 is the same not-found value that QkUiUtil.parseColor returns.
        int color = -1;
        if (colors == null) {
            // Created here as well, so a lookup works when init was never called or was called
            // with null.
            colors = new HashMap<>();
        }
        // A key that is already stored returns without using context, so context may be null for
        // such keys.
        if (colors.containsKey(tType)) {
            color = colors.get(tType);
            return color;
        } else {
            // With a null context, an unstored key returns -1 and stays unstored, so a later call
            // that passes a context can still fill it.
            if (context != null) {
                // Keys match exactly and case-sensitively. tType must be non-null here, because
                // switching on a null String throws NullPointerException.
                switch (tType) {
                    case "t1":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t1);
                        break;
                    case "t2":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t2);
                        break;
                    case "t3":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t3);
                        break;
                    case "t4":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t4);
                        break;
                    case "t5":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t5);
                        break;
                    case "t6":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t6);
                        break;
                    case "t7":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t7);
                        break;
                    case "t8":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t8);
                        break;
                    case "t9":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t9);
                        break;
                    case "t10":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t10);
                        break;
                    case "t11":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t11);
                        break;
                    case "t12":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t12);
                        break;
                    case "t13":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t13);
                        break;
                    case "t14":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t14);
                        break;
                    case "t15":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t15);
                        break;
                    case "t16":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.t16);
                        break;
                    case "b1":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b1);
                        break;
                    case "b2":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b2);
                        break;
                    case "b3":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b3);
                        break;
                    case "b4":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b4);
                        break;
                    case "b5":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b5);
                        break;
                    case "b6":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b6);
                        break;
                    case "b7":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b7);
                        break;
                    case "b8":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b8);
                        break;
                    case "b9":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b9);
                        break;
                    case "b10":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b10);
                        break;
                    case "b11":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.b11);
                        break;
                    case "l1":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.l1);
                        break;
                    case "l2":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.l2);
                        break;
                    case "l3":
                        color = context.getResources().getColor(com.norvarel.qkui.R.color.l3);
                        break;
                }
                // Only a matched key changes color, so unknown keys are never written to the map
                // and every such call runs the switch again.
                if (color != -1) {
                    colors.put(tType, color);
                    return color;
                }
            }
        }
        // Reached with a null context or an unmatched key, and both cases give -1.
        return color;
    }

    /**
     * Fills all thirty keys in a fixed order. Each key takes the parsed theme string when
     * parseColor gives something other than -1, and otherwise the resource of the same name.
     * Example: a null T2 makes parseColor return -1, so "t2" gets R.color.t2.
     */
    private void initThemeColor(Context context, ColorTheme colorTheme) {
        // The guard is repeated here, so nothing is written when either argument is null.
        if (context != null && colorTheme != null) {
            if (colors == null) {
                // Reuses an existing map instead of replacing it, and because every key below is
                // put again, all earlier values are overwritten.
                colors = new HashMap<>();
            }
            // color is reused for every slot but reassigned before each test, so no slot sees the
            // previous slot's value.
            int color = QkUiUtil.parseColor(colorTheme.T1);
            // A theme string that is null, empty or rejected by Color.parseColor lands in the else
            // branch.
            if (color != -1) {
                colors.put("t1", color);
            } else {
                colors.put("t1", context.getResources().getColor(com.norvarel.qkui.R.color.t1));
            }
            color = QkUiUtil.parseColor(colorTheme.T2);
            if (color != -1) {
                colors.put("t2", color);
            } else {
                colors.put("t2", context.getResources().getColor(com.norvarel.qkui.R.color.t2));
            }
            color = QkUiUtil.parseColor(colorTheme.T3);
            if (color != -1) {
                colors.put("t3", color);
            } else {
                colors.put("t3", context.getResources().getColor(com.norvarel.qkui.R.color.t3));
            }
            color = QkUiUtil.parseColor(colorTheme.T4);
            if (color != -1) {
                colors.put("t4", color);
            } else {
                colors.put("t4", context.getResources().getColor(com.norvarel.qkui.R.color.t4));
            }
            color = QkUiUtil.parseColor(colorTheme.T5);
            if (color != -1) {
                colors.put("t5", color);
            } else {
                colors.put("t5", context.getResources().getColor(com.norvarel.qkui.R.color.t5));
            }
            color = QkUiUtil.parseColor(colorTheme.T6);
            if (color != -1) {
                colors.put("t6", color);
            } else {
                colors.put("t6", context.getResources().getColor(com.norvarel.qkui.R.color.t6));
            }
            color = QkUiUtil.parseColor(colorTheme.T7);
            if (color != -1) {
                colors.put("t7", color);
            } else {
                colors.put("t7", context.getResources().getColor(com.norvarel.qkui.R.color.t7));
            }
            color = QkUiUtil.parseColor(colorTheme.T8);
            if (color != -1) {
                colors.put("t8", color);
            } else {
                colors.put("t8", context.getResources().getColor(com.norvarel.qkui.R.color.t8));
            }
            color = QkUiUtil.parseColor(colorTheme.T9);
            if (color != -1) {
                colors.put("t9", color);
            } else {
                colors.put("t9", context.getResources().getColor(com.norvarel.qkui.R.color.t9));
            }
            color = QkUiUtil.parseColor(colorTheme.T10);
            if (color != -1) {
                colors.put("t10", color);
            } else {
                colors.put("t10", context.getResources().getColor(com.norvarel.qkui.R.color.t10));
            }
            color = QkUiUtil.parseColor(colorTheme.T11);
            if (color != -1) {
                colors.put("t11", color);
            } else {
                colors.put("t11", context.getResources().getColor(com.norvarel.qkui.R.color.t11));
            }
            color = QkUiUtil.parseColor(colorTheme.T12);
            if (color != -1) {
                colors.put("t12", color);
            } else {
                colors.put("t12", context.getResources().getColor(com.norvarel.qkui.R.color.t12));
            }
            color = QkUiUtil.parseColor(colorTheme.T13);
            if (color != -1) {
                colors.put("t13", color);
            } else {
                colors.put("t13", context.getResources().getColor(com.norvarel.qkui.R.color.t13));
            }
            color = QkUiUtil.parseColor(colorTheme.T14);
            if (color != -1) {
                colors.put("t14", color);
            } else {
                colors.put("t14", context.getResources().getColor(com.norvarel.qkui.R.color.t14));
            }
            color = QkUiUtil.parseColor(colorTheme.T15);
            if (color != -1) {
                colors.put("t15", color);
            } else {
                colors.put("t15", context.getResources().getColor(com.norvarel.qkui.R.color.t15));
            }
            color = QkUiUtil.parseColor(colorTheme.T16);
            if (color != -1) {
                colors.put("t16", color);
            } else {
                colors.put("t16", context.getResources().getColor(com.norvarel.qkui.R.color.t16));
            }
            color = QkUiUtil.parseColor(colorTheme.B1);
            if (color != -1) {
                colors.put("b1", color);
            } else {
                colors.put("b1", context.getResources().getColor(com.norvarel.qkui.R.color.b1));
            }
            color = QkUiUtil.parseColor(colorTheme.B2);
            if (color != -1) {
                colors.put("b2", color);
            } else {
                colors.put("b2", context.getResources().getColor(com.norvarel.qkui.R.color.b2));
            }
            color = QkUiUtil.parseColor(colorTheme.B3);
            if (color != -1) {
                colors.put("b3", color);
            } else {
                colors.put("b3", context.getResources().getColor(com.norvarel.qkui.R.color.b3));
            }
            color = QkUiUtil.parseColor(colorTheme.B4);
            if (color != -1) {
                colors.put("b4", color);
            } else {
                colors.put("b4", context.getResources().getColor(com.norvarel.qkui.R.color.b4));
            }
            color = QkUiUtil.parseColor(colorTheme.B5);
            if (color != -1) {
                colors.put("b5", color);
            } else {
                colors.put("b5", context.getResources().getColor(com.norvarel.qkui.R.color.b5));
            }
            color = QkUiUtil.parseColor(colorTheme.B6);
            if (color != -1) {
                colors.put("b6", color);
            } else {
                colors.put("b6", context.getResources().getColor(com.norvarel.qkui.R.color.b6));
            }
            color = QkUiUtil.parseColor(colorTheme.B7);
            if (color != -1) {
                colors.put("b7", color);
            } else {
                colors.put("b7", context.getResources().getColor(com.norvarel.qkui.R.color.b7));
            }
            color = QkUiUtil.parseColor(colorTheme.B8);
            if (color != -1) {
                colors.put("b8", color);
            } else {
                colors.put("b8", context.getResources().getColor(com.norvarel.qkui.R.color.b8));
            }
            color = QkUiUtil.parseColor(colorTheme.B9);
            if (color != -1) {
                colors.put("b9", color);
            } else {
                colors.put("b9", context.getResources().getColor(com.norvarel.qkui.R.color.b9));
            }
            color = QkUiUtil.parseColor(colorTheme.B10);
            if (color != -1) {
                colors.put("b10", color);
            } else {
                colors.put("b10", context.getResources().getColor(com.norvarel.qkui.R.color.b10));
            }
            color = QkUiUtil.parseColor(colorTheme.B11);
            if (color != -1) {
                colors.put("b11", color);
            } else {
                colors.put("b11", context.getResources().getColor(com.norvarel.qkui.R.color.b11));
            }
            color = QkUiUtil.parseColor(colorTheme.L1);
            if (color != -1) {
                colors.put("l1", color);
            } else {
                colors.put("l1", context.getResources().getColor(com.norvarel.qkui.R.color.l1));
            }
            color = QkUiUtil.parseColor(colorTheme.L2);
            if (color != -1) {
                colors.put("l2", color);
            } else {
                colors.put("l2", context.getResources().getColor(com.norvarel.qkui.R.color.l2));
            }
            // Adding a slot takes a ColorTheme field, a block here and a case in getThemeColor's
            // switch. Without the case, the key resolves only after a successful init.
            color = QkUiUtil.parseColor(colorTheme.L3);
            if (color != -1) {
                colors.put("l3", color);
            } else {
                colors.put("l3", context.getResources().getColor(com.norvarel.qkui.R.color.l3));
            }
        }
    }

}
