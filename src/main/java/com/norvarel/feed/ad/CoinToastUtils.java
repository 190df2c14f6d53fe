/*
 * Shows a centered toast with a custom coin layout, reusing one static Toast and its view across
 * calls. The first call, or any call after the view is lost, creates the toast with the
 * application context and inflates the layout. Later calls only update the duration and the text.
 * An empty message leaves the previous text in place, and the two-argument and one-argument
 * overloads default to LENGTH_SHORT.
 */
package com.norvarel.feed.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.feed.video.R;

public class CoinToastUtils {

    private static Toast mToast;
    private static TextView mTipsView;
    private static View mToastView;

    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private CoinToastUtils() {
        throw new AssertionError();
    }

    public static void show(Context context) {
        show(context, "", Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }


    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        // Gravity and the custom view are set only at creation; later calls change just the text
        // and the duration.
        if (mToast == null || mTipsView == null) {
            mToast = new Toast(context.getApplicationContext());
            mToastView = LayoutInflater.from(context).inflate(R.layout.feed_toast_coin_tip_view, null);
            mTipsView = mToastView.findViewById(R.id.tv_coin_text);
            if (!TextUtils.isEmpty(msg)) {
                mTipsView.setText(msg);
            }
            mToast.setDuration(duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mToastView);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                mTipsView.setText(msg);
            }
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
