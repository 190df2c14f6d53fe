/*
 * Shows toasts built from custom layouts in the app's resources. Most entry points first drop the
 * request when the context is null or is an Activity that is finishing. They then wrap the context
 * in SafeToastContext, inflate a layout, put the message into its text view and show a new Toast.
 * showToast and showSafeToast hand off to showQJPTextToast, which centres the toast and takes its
 * duration from the caller. cancleToast can only cancel the methods that assign the shared static
 * toasts field, and each of them replaces the previous reference. Exceptions from inflation or
 * display are caught and either printed or dropped.
 */
package com.sylelix.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.lib.base.R;

public class ToastUtils {
    /**
     * Last toast shown by showCustomToast, showShortVideoRewardAfterDouble or
     * showVideoRewardAfterRed; each later call overwrites it, so cancleToast only reaches the
     * newest one.
     */
    private static Toast toasts;

    public static void showToast(Context context, String msg) {
        if (context == null) return;
        try {
            if (context instanceof Activity) {
                // A request made while the Activity is finishing is dropped without showing
                // anything.
                if (((Activity) (context)).isFinishing()) return;
            }
            showQJPTextToast(context, msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSafeToast(Context context, String msg) {
        if (context == null) return;
        try {
            if (context instanceof Activity) {
                if (((Activity) (context)).isFinishing()) return;
            }
            // Same checks as showToast, but the toast stays up for Toast.LENGTH_LONG.
            showQJPTextToast(context, msg, Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String msg, int duration) {
        if (context == null) return;
        try {
            if (context instanceof Activity) {
                if (((Activity) (context)).isFinishing()) return;
            }
            showQJPTextToast(context, msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCustomToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        // After switching to the application context, the isFinishing check in the three-argument
        // overload cannot match on this path, because an application context is not an Activity.
        context = context.getApplicationContext();
        showCustomToast(context, msg, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public static void showCustomToast(Context context, String msg, int gravity) {
        if (context == null) return;
        try {
            if (context instanceof Activity) {
                if (((Activity) (context)).isFinishing()) return;
            }
            View view;
            context = new SafeToastContext(context);
            // Only an exact Gravity.BOTTOM selects the bottom layout and offset; combined flags
            // such as BOTTOM with CENTER_HORIZONTAL get the centred layout and no offset.
            if (gravity == Gravity.BOTTOM) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_toast_bottom, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(msg);
            toasts = new Toast(context);
            toasts.setView(view);
            // For BOTTOM the toast is lifted 135dp above the bottom edge; at density 2.0,
            // dipToPx(135) is (int)(270 + 0.5) = 270 pixels.
            toasts.setGravity(gravity, 0, gravity == Gravity.BOTTOM ? UIUtils.dipToPx(135) : 0);
            toasts.setDuration(Toast.LENGTH_SHORT);
            toasts.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancleToast() {
        // Only the toast held in the static field is cancelled; toasts from showQJPTextToast are
        // kept in a local variable and cannot be reached here.
        if (toasts != null) toasts.cancel();
    }

    /**
     * Does no null or finishing check and catches nothing itself, so guarding is left to callers
     * such as showToast and showSafeToast, which wrap it in those checks and a try block.
     */
    public static void showQJPTextToast(Context context, String msg, int timeDuration) {
        context = new SafeToastContext(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_qjp_toast, null);
        final TextView textView = view.findViewById(R.id.tv_msg);
        textView.setText(msg);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // timeDuration goes straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(timeDuration);
        toast.show();
    }

    public static void showShortVideoRewardAfterDouble(Context context, String msg) {
        if (context == null) return;
        if (context instanceof Activity) {
            if (((Activity) (context)).isFinishing()) return;
        }

        try {
            context = new SafeToastContext(context);
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_short_v_reward_t, null);
            final TextView tvRewardCoin = view.findViewById(R.id.tvRewardCoin);
            tvRewardCoin.setText(msg);
            // Stored in the shared field so cancleToast can dismiss this reward toast early.
            toasts = new Toast(context);
            toasts.setView(view);
            toasts.setGravity(Gravity.CENTER, 0, 0);
            toasts.setDuration(Toast.LENGTH_LONG);
            toasts.show();
        } catch (Exception e) {
        }
    }

    public static void showVideoRewardAfterRed(Context context, String msg) {
        if (context == null) return;
        if (context instanceof Activity) {
            if (((Activity) (context)).isFinishing()) return;
        }

        try {
            context = new SafeToastContext(context);
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_short_v_reward_t, null);
            final TextView tvRewardCoin = view.findViewById(R.id.tvRewardCoin);
            final View tvRels = view.findViewById(R.id.tvRels);
            // Uses the same reward layout as showShortVideoRewardAfterDouble; the only difference
            // is that tvRels is set to GONE, which removes it from the layout.
            tvRels.setVisibility(View.GONE);
            tvRewardCoin.setText(msg);
            toasts = new Toast(context);
            toasts.setView(view);
            toasts.setGravity(Gravity.CENTER, 0, 0);
            toasts.setDuration(Toast.LENGTH_LONG);
            toasts.show();
        } catch (Exception e) {
        }
    }
}
