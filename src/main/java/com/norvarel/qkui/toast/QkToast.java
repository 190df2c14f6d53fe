/*
 * Shows a toast holding either a text message in an inflated layout or a caller's view, then
 * cancels it after about two seconds. The two static show methods reject a null context or view,
 * move the work to the main thread when needed, and build a new instance through Builder to call
 * its private show. That instance creates the Toast, shows it with long duration and posts its own
 * timer, which calls dismiss to cancel it.
 */
package com.norvarel.qkui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.norvarel.qkui.R;
import com.norvarel.qkui.view.QkTextView;

public class QkToast {

    private static final String TAG = "QkToast";
    private Toast mQkToast;
    /**
     * Bound to the looper of the thread that builds the instance. The shown code builds instances
     * only on the main thread, so the timer runs there.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds until the timer cancels the toast, shorter than the Toast.LENGTH_LONG it is
     * shown with.
     */
    private static final int DISMISS_DURATION_DEFAULT = 2000;
    private String content;
    private View contentView;
    private int gravity;

    //-1 表示未设置，在显示时再使用默认值
    private static class Builder {
        private String content;
        private View contentView;
        private int duration = -1;
        private int gravity = -1;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder contentView(View view) {
            this.contentView = view;
            return this;
        }

        public String getContent() {
            return content;
        }

        public int getDuration() {
            return duration;
        }

        public int getGravity() {
            return gravity;
        }

        public View getContentView() {
            return contentView;
        }

        public QkToast create() {
            return new QkToast(this);
        }
    }

    public QkToast(Builder builder) {
        this.content = builder.getContent();
        this.gravity = builder.getGravity();
        this.contentView = builder.getContentView();
    }

    private static Builder build() {
        return new Builder();
    }


    public static void show(final Context context, final String msg) {
        if (context == null) {
            Log.e(TAG, "context can not be null");
            return;
        }

        // Off the main thread, the same build is posted to the main looper, so the call returns
        // before the toast is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    QkToast.build().content(msg).create().show(context);
                }
            });
        } else {
            QkToast.build().content(msg).create().show(context);
        }
    }

    public static void show(final Context context, final View view) {
        if (context == null) {
            Log.e(TAG, "context can not be null");
            return;
        }
        if (view == null) {
            Log.e(TAG, "view must be not null");
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    QkToast.build().contentView(view).create().show(context);
                }
            });
        } else {
            QkToast.build().contentView(view).create().show(context);
        }
    }


    private void show(Context context) {

        if (context == null) {
            Log.e(TAG, "context can not be null");
            return;
        }

        // Needs a view or non-empty text. A non-null view is used even when text is also set.
        if (contentView == null && TextUtils.isEmpty(content)) {
            Log.e(TAG, "content can not be null or \"\"");
            return;
        }

        View view = contentView;
        if (contentView == null) {
            // Inflated without a parent; the content string goes into its title view.
            view = LayoutInflater.from(context).inflate(R.layout.qkui_toast_text, null);
            QkTextView qkTextView = view.findViewById(R.id.title);
            qkTextView.setText(content);
        }
        mQkToast = new Toast(context);
        mQkToast.setDuration(Toast.LENGTH_LONG);
        // -1 means unset and falls back to centered. The static show methods never set gravity, so
        // their toasts are always centered.
        mQkToast.setGravity(gravity == -1 ? Gravity.CENTER : gravity, 0, 0);
        mQkToast.setView(view);
        mQkToast.show();
        // Removing first keeps one pending timer, so a repeat show on this instance restarts the
        // 2000 ms countdown.
        handler.removeCallbacks(timer);
        handler.postDelayed(timer, DISMISS_DURATION_DEFAULT);

    }

    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            QkToast.this.dismiss();
        }
    };

    /**
     * Cancels the toast and drops any pending timer, so an early call leaves no later cancel
     * waiting.
     */
    private void dismiss() {
        if (mQkToast != null) {
            mQkToast.cancel();
        }
        if (timer != null && handler != null) {
            handler.removeCallbacks(timer);
        }
    }
}
