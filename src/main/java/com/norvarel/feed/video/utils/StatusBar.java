/*
 * Applies a status-bar look to an Activity by picking a strategy from the API level. On API 21 and
 * up it sets window flags and system UI visibility so content draws under the status bar. It then
 * calls removeSelfStatus to take out any coloured bar view that the API 19 path added, and to undo
 * the top margin that came with it. The API 19 path adds that tagged view to the decor and pushes
 * the root layout down by the status-bar height. Vendor-specific methods use reflection to switch
 * status-bar icons to dark, and wrapStatusBarView offers a separate layout-based placeholder
 * instead of window flags.
 */
package com.norvarel.feed.video.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.norvarel.feed.video.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBar {
    /**
     * Light grey used as the coloured bar on API 19, and on API 21–22 when dark icons were
     * requested but neither vendor call succeeded.
     */
    public static final int DEFAULT_WHITE = Color.rgb(0xBF, 0xBF, 0xC0);
    /**
     * 沉浸式状态栏
     */
    public static void setTranslucentStatusBar(Activity activity, boolean hideStatusBarBackground, boolean setDarkContent) {
        // Below API 19 none of the branches match, so the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTranslucentStatusBarM(activity, hideStatusBarBackground, setDarkContent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //5.0以上
            setTranslucentStatusBarLollipop(activity, hideStatusBarBackground, setDarkContent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKitKat(activity, hideStatusBarBackground, setDarkContent);
        }
    }
    /**
     * 设置状态栏
     * @param activity
     * @param hideStatusBarBackground true为透明,false为黑色半透明
     * @param setDarkContent 是否为深色文字,6.0以上版本有效
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setTranslucentStatusBarM(Activity activity, boolean hideStatusBarBackground, boolean setDarkContent) {

        try {
            final Window window = activity.getWindow();
            // The window only honours setStatusBarColor when this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //首先透明半屏的
            if (hideStatusBarBackground) {
                // The translucent flag makes the system draw its own scrim and ignore the colour
                // set below, so it has to be cleared first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                //如果设置状态栏的图标为深色的
                if (setDarkContent) {
                    // LAYOUT_FULLSCREEN lets content extend under the bar, LAYOUT_STABLE keeps the
                    // reported insets fixed, and LIGHT_STATUS_BAR draws dark icons.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                } else {
                    //沉浸式
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }
            } else {
                // setSystemUiVisibility replaces every flag at once, so passing 0 here also clears
                // any layout flags set by an earlier call.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (setDarkContent) {
                    window.getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(0);
                }
            }


            // The first child of the content frame is the Activity's root layout; it is null until
            // setContentView has run, and then only the flags are applied.
            View childView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            if (childView != null) {
                // 移除 Android 4.x 添加的假状态栏
                removeSelfStatus(activity, childView);
                // Turning off fitsSystemWindows lets the root draw under the bar, and
                // requestApplyInsets re-dispatches insets so the change takes effect without
                // waiting for another layout.
                childView.setFitsSystemWindows(false);
                ViewCompat.requestApplyInsets(childView);
            }
        } catch (Throwable e) {
        }
    }



    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the platform dimension is not found, so callers get no offset rather than
        // an exception.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * Tag that marks the API 19 bar view, so later calls can find and remove it.
     */
    private static final String TAG_FAKE_STATUS_BAR_VIEW = "statusBarView";


    /**
     * Returns true only when a tagged view was found and removed from the decor, which tells
     * removeSelfStatus that the matching top margin must be undone.
     */
    static boolean removeFakeStatusBarViewIfExist(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (fakeView != null) {
            decorView.removeView(fakeView);
            return true;
        }
        return false;
    }

    /**
     * Undoes one addFakeStatusBarView plus margin shift. For example, a top margin of 100 and a
     * bar of 72 leaves 28, and the floor of 0 stops it going negative. The cast assumes the root's
     * parent is a FrameLayout, as the content frame is.
     */
    static void removeSelfStatus(Activity activity, View fitsViews) {
        boolean hasFake = removeFakeStatusBarViewIfExist(activity);
        if (hasFake && fitsViews != null) {
            final int statusHeight = getStatusBarHeight(activity);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fitsViews.getLayoutParams();
            lp.topMargin = Math.max(lp.topMargin - statusHeight, 0);
            fitsViews.setLayoutParams(lp);
            fitsViews.setTag(null);
        }
    }

    /**
     * 设置MIUI沉浸式状态栏及其字体颜色
     * @param act
     * @return boolean 成功执行返回true
     */
    public static boolean MIUISetStatusBarLightMode(Activity act, boolean darkmode) {
        // Stays false unless the manufacturer string matches case-insensitively and every
        // reflective step succeeds.
        boolean result = false;
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            try {
                // Throws ClassNotFoundException where the vendor class is absent, which the catch
                // turns into a false result.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

                final Window window = act.getWindow();
                // These flag changes happen before the reflective calls, so they stay applied even
                // when the method then returns false.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                Class clazz = act.getWindow().getClass();
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask; with the mask set to the dark-mode bit,
                // only that bit is set or cleared and the other extra flags keep their values.
                extraFlagField.invoke(act.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * 设置Flyme的黑色和白色，并修改了状态栏字体的深色和浅色
     * @param activity
     * @return boolean 是否修改完成
     */
    public static boolean FlymeSetStatusBarLightMode(Activity activity, boolean dark) {
        // Stays false unless the manufacturer matches and the private fields can be read and
        // written.
        boolean result = false;

        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
            try {
                WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
                Class<?> winParamsClass = WindowManager.LayoutParams.class;
                //修改MeizuFlags  flag 值
                Field darkFlag = winParamsClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = winParamsClass.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field and the current flags from this window's
                // attributes. For example, with flags 0b0100 and bit 0b0001, dark gives 0b0101 and
                // light gives 0b0100.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(winParams);

                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(winParams, value);
                // The attributes are changed on a copy-like object, so they have to be pushed back
                // to the window to take effect.
                activity.getWindow().setAttributes(winParams);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Android 5.0 以上使用
     * @param activity
     * @param hideStatusBarBackground true为透明,false为黑色半透明
     * @param setDarkContent 是否为深色文字,6.0以上版本有效
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(Activity activity, boolean hideStatusBarBackground, boolean setDarkContent) {
        // Unlike the API 23 path, this one has no try/catch, so exceptions reach the caller.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //首先透明半屏的
        if (hideStatusBarBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //如果设置状态栏的图标为深色的
            if (setDarkContent) {
                // The second vendor call only runs if the first returns false. When both fail, a
                // grey bar is used instead of a transparent one.
                if (!MIUISetStatusBarLightMode(activity, true) && !FlymeSetStatusBarLightMode(activity, true)) {
                    window.setStatusBarColor(DEFAULT_WHITE);
                } else {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
                //沉浸式
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }


        } else {
            // The system draws its own translucent scrim here, and visibility 0 clears any layout
            // flags set before.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(0);
        }

        View childView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        if (childView != null) {
            removeSelfStatus(activity, childView);
            childView.setFitsSystemWindows(false);
            ViewCompat.requestApplyInsets(childView);
        }
    }

    /**
     * Android 4.4 以上使用
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBarKitKat(Activity activity, boolean hideStatusBarBackground, boolean setDarkContent) {
        // The two boolean parameters are not read on this path; the bar is always DEFAULT_WHITE.
        Window window = activity.getWindow();
        //设置让应用主题内容占据状态栏和导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //获取到顶部View，对其进行偏移处理
        ViewGroup mContentParent = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mContentView = mContentParent.getChildAt(0);

        if (mContentView != null) {
            // Order matters: removeSelfStatus first takes away any earlier bar and its margin,
            // then one new bar and one margin shift are added. So with a bar of 72, repeated calls
            // keep the margin at 72 instead of 144, 216 and so on.
            int statusBarHeight = getStatusBarHeight(activity);
            removeSelfStatus(activity, mContentView);
            addFakeStatusBarView(activity, DEFAULT_WHITE, statusBarHeight);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
            lp.topMargin += statusBarHeight;
            mContentView.setLayoutParams(lp);
            mContentView.setFitsSystemWindows(false);
        }

    }

    /**
     * Builds a full-width view of the given height, anchored to the top of the decor FrameLayout.
     * It is added as the last child, so it draws over the content, and it is tagged so
     * removeFakeStatusBarViewIfExist can find it.
     */
    private static View addFakeStatusBarView(Activity activity, int statusBarColor, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(statusBarColor);
        statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
        decorView.addView(statusBarView);
        return statusBarView;
    }

    /**
     * 包裹 Activity 的根布局
     * @param activity
     * @param bgColor  状态栏颜色
     */
    public static void wrapStatusBarView(Activity activity, int bgColor) {
        // Wraps the Activity's root layout; when there is no root yet, the null check in the
        // overload makes this a no-op.
        wrapStatusBarView(((ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0), bgColor);
    }

    /**
     * 包裹根布局
     * @param view     根布局
     * @param bgColor  状态栏颜色
     */
    public static void wrapStatusBarView(View view, int bgColor) {
        // A view with no parent is left as it is, because there is nowhere to put the wrapper.
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            LinearLayout wrapper = new LinearLayout(view.getContext());
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 状态栏占位
            View statusBarPlaceHolder = new View(view.getContext());
            // The fixed id lets other code find the placeholder, for example to change its colour
            // later.
            statusBarPlaceHolder.setId(R.id.feed_id_custom_status_bar);
            statusBarPlaceHolder.setBackgroundColor(bgColor);
            wrapper.addView(statusBarPlaceHolder,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getStatusBarHeight(view.getContext())));
            // 根布局
            parent.removeView(view);
            wrapper.addView(view);
            // The second argument is an index; MATCH_PARENT is -1, which addView treats as "append
            // at the end". Calling this twice wraps the layout again and adds a second
            // placeholder.
            parent.addView(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
