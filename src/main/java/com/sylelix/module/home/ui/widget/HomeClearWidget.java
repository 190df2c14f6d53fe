package com.sylelix.module.home.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.module.home.R;

/**
 * The home screen's phone score: the share of the storage that is still free, out of 100, counted
 * up when it is (re)calculated, e.g. after a clean.
 */
public class HomeClearWidget extends LinearLayout {
    private final TextView mScoreView;
    private ValueAnimator mAnimator;
    private int mScore;

    public HomeClearWidget(Context context) {
        this(context, null);
    }

    public HomeClearWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mScoreView = new TextView(context);
        mScoreView.setTextColor(getResources().getColor(R.color.white));
        mScoreView.setTextSize(48);
        addView(mScoreView);
        TextView labelView = new TextView(context);
        labelView.setTextColor(getResources().getColor(R.color.white));
        labelView.setText(R.string.home_score_label);
        addView(labelView);
        // Shows 0 until calculateScore runs.
        showScore(0);
    }

    public void calculateScore() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long total = statFs.getTotalBytes();
        // Integer division truncates: 3.9 GB free of 64 GB gives 6. A total of 0 or less gives 100
        // instead of dividing by zero.
        mScore = total <= 0 ? 100 : (int) (statFs.getAvailableBytes() * 100 / total);
        if (mAnimator != null) {
            // Stops a running count so two animators don't write the text at once.
            mAnimator.cancel();
        }
        // Counts up from 0 each time, even when the score was already shown.
        mAnimator = ValueAnimator.ofInt(0, mScore);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(animation -> showScore((int) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * The final score, even while the animation is still counting.
     */
    public int getScore() {
        return mScore;
    }

    private void showScore(int score) {
        mScoreView.setText(score + getResources().getString(R.string.home_score_unit));
    }
}
