/*
 * Shows the current music-stream volume as a small non-focusable popup with an icon and a progress
 * bar. Each call to showVolume creates the view on first use, refreshes the bar and icon, builds
 * and shows the popup only if none is open, and restarts a two-second dismiss timer. The popup,
 * its view and the timer are shared by all callers through one lazily created instance. dismiss
 * closes the popup and clears the cached view, so the next showVolume starts from scratch.
 */
package com.norvarel.qkui.toast;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvarel.qkui.R;

/**
 * Process-wide singleton that reuses one inflated view and one popup while shown, showing the
 * music stream volume near the top of the given activity.
 */
public class VolumeToast {

    /**
     * Milliseconds between the latest showVolume call and the automatic dismiss.
     */
    private static final int DISMISS_DURATION_DEFAULT = 2000;
    /**
     * Vertical offset passed to showAtLocation together with Gravity.TOP.
     */
    private static final int VOLUME_SCROLL_Y = 90;
    private QkPopWindow volumeToast;

    private Handler handler = new Handler();
    private VolumeToast() {
    }

    /**
     * The holder class is loaded on the first call here, which is when the single instance is
     * created.
     */
    public static VolumeToast getToast() {
        return Volume.sInstance;
    }

    private View contentView = null;
    ImageView mIconVolume = null;
    ProgressBar mProgressBar = null;

    public void showVolume(Activity context, AudioManager audioManager) {

        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.qkui_toast_volume, null);
            mIconVolume = contentView.findViewById(R.id.icon_volume);
            mProgressBar = contentView.findViewById(R.id.progress_bar);
        }

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        mProgressBar.setMax(maxVolume);
        mProgressBar.setProgress(curVolume);

        // The split uses integer division. With a maximum of 15 the midpoint is 7, so a level of 0
        // shows the closed icon, 1 to 7 the open icon and 8 to 15 the big icon.
        if (curVolume > 0 && curVolume <= maxVolume/2) {
            mIconVolume.setImageResource(R.drawable.qkui_icon_volume_open);
        } else if (curVolume > maxVolume/2) {
            mIconVolume.setImageResource(R.drawable.qkui_icon_volume_big);
        } else {
            mIconVolume.setImageResource(R.drawable.qkui_icon_volume_close);
        }

        // Only the first call after a dismiss builds and shows the popup. Later calls just update
        // the views it already holds.
        if (volumeToast == null) {
            volumeToast = new QkPopWindow.PopupWindowBuilder(context)
                    .setView(contentView)
                    .setOutsideTouchable(false)
                    .setFocusable(false)
                    .enableBackgroundDark(false)
                    .setBgDarkAlpha(0.0f)
                    .setAnimationStyle(R.style.qkui_popwindow_style)
                    .create()
                    .showAtLocation(context.findViewById(android.R.id.content), Gravity.TOP, 0, VOLUME_SCROLL_Y);
        }

        // Removing the old timer before posting makes repeated calls push the dismiss back instead
        // of stacking it. Calls at 0 ms and 1500 ms close the popup at 3500 ms.
        handler.removeCallbacks(timer);
        handler.postDelayed(timer, DISMISS_DURATION_DEFAULT);
    }

    public void dismiss() {
        if (volumeToast != null) {
            // Nulling the fields lets the next showVolume inflate, build and show a fresh popup.
            volumeToast.dissmiss();
            volumeToast = null;
            contentView = null;
            mIconVolume = null;
            mProgressBar = null;
        }
        // Cancels a pending timer so that a manual dismiss is not followed by a second, delayed
        // one.
        if (timer != null && handler != null) {
            handler.removeCallbacks(timer);
        }
    }

    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Holder class whose static field is initialised on first access.
     */
    private static class Volume {
        private static VolumeToast sInstance = new VolumeToast();
    }
}
