/*
 * Plays a one-time double-tap hint: the inflated layout starts GONE, and three seconds after
 * construction it fades in, runs a timed series of hand-and-ring pulses, then fades out and
 * removes itself from its parent. layoutShowAnim builds one pulse, and getAnimatorSet places three
 * pulses and the final hide on a single AnimatorSet. layoutVisibleAnim and layoutHideAnim fade the
 * whole view through its alpha. Only the scheduled set is kept, in mAnimatorSet, and detaching
 * cancels it.
 */
package com.norvarel.feed.video.detail.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;

public class DoubleClickGuideView extends RelativeLayout {
    private ImageView      mRingInner;
    private ImageView      mRingOuter;
    private ImageView      mHand;
    private TextView       mText;
    private AnimatorSet    mAnimatorSet;

    public DoubleClickGuideView(Context context) {
        this(context, null);
    }

    public DoubleClickGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        startAnim();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_view_double_click_guide, this);
        mRingInner = findViewById(R.id.iv_ring_inner);
        mRingOuter = findViewById(R.id.iv_ring_outer);
        mHand = findViewById(R.id.iv_guide_hand);
        mText = findViewById(R.id.tv_guide_text);
        // Stays hidden until the delayed fade-in, which sets it visible when that animation
        // starts.
        setVisibility(GONE);
    }

    private void startAnim() {
        // The fade-in and the pulse set start together; the first pulse waits 1000 ms, well after
        // the 250 ms fade-in ends.
        postDelayed(() -> {
            layoutVisibleAnim().start();

            // Kept so onDetachedFromWindow can cancel it; it stays null until this runnable runs.
            mAnimatorSet = getAnimatorSet();
            mAnimatorSet.start();
        }, 3000L);
    }

    private AnimatorSet getAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each after(delay) counts from the set's start, so pulses begin at 1, 3 and 5 s and the
        // hide at 7 s; a pulse lasts 280 + 700 = 980 ms, so pulses never overlap each other or the
        // hide.
        animatorSet.play(layoutHideAnim()).after(7000L);
        animatorSet.play(layoutShowAnim()).after(5000L);
        animatorSet.play(layoutShowAnim()).after(3000L);
        animatorSet.play(layoutShowAnim()).after(1000L);
        return animatorSet;
    }

    /**
     * Builds one tap pulse: the hand shrinks and regrows twice in 400 ms while the outer ring and
     * then the inner ring expand and fade.
     */
    private AnimatorSet layoutShowAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet handScale = new AnimatorSet();
        AnimatorSet ringInnerSet = new AnimatorSet();
        AnimatorSet ringOuterSet = new AnimatorSet();


        // Dips to 0.8 at fractions 0.25 and 0.75 and returns to 1 at 0.5 and 1, giving two presses
        // in 400 ms, one every 200 ms.
        PropertyValuesHolder layoutScaleX = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, 0.8f),
                Keyframe.ofFloat(0.5f, 1f),
                Keyframe.ofFloat(0.75f, 0.8f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder layoutScaleY = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.25f, 0.8f),
                Keyframe.ofFloat(0.5f, 1f),
                Keyframe.ofFloat(0.75f, 0.8f),
                Keyframe.ofFloat(1, 1)
        );
        ObjectAnimator handScaleXAnim = ObjectAnimator.ofPropertyValuesHolder(mHand, layoutScaleX);
        ObjectAnimator handScaleYAnim = ObjectAnimator.ofPropertyValuesHolder(mHand, layoutScaleY);
        // A duration set on the AnimatorSet overrides the children's, so both axes run 400 ms.
        handScale.setDuration(400L);
        handScale.playTogether(handScaleXAnim, handScaleYAnim);

        // The ring grows from nothing to full size in the first 30% (210 of 700 ms) and to double
        // size by the end, while alpha falls to 0.5 at 70% and to 0 at the end.
        PropertyValuesHolder ringOutScaleX = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.3f, 1f),
                Keyframe.ofFloat(1, 2f)
        );
        PropertyValuesHolder ringOutScaleY = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.3f, 1f),
                Keyframe.ofFloat(1, 2f)
        );
        PropertyValuesHolder ringOutAlpha = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(0.7f, 0.5f),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator ringOutScaleXAnim = ObjectAnimator.ofPropertyValuesHolder(mRingOuter, ringOutScaleX);
        ObjectAnimator ringOutScaleYAnim = ObjectAnimator.ofPropertyValuesHolder(mRingOuter, ringOutScaleY);
        ObjectAnimator ringOutAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(mRingOuter, ringOutAlpha);

        ringOuterSet.playTogether(ringOutScaleXAnim, ringOutScaleYAnim, ringOutAlphaAnim);
        // The outer ring starts 120 ms in and the inner ring 280 ms in, so the two rings leave the
        // hand one after the other.
        ringOuterSet.setStartDelay(120L);
        ringOuterSet.setDuration(700L);

        PropertyValuesHolder ringInnerScaleX = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.3f, 1f),
                Keyframe.ofFloat(1, 2f)
        );
        PropertyValuesHolder ringInnerScaleY = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.3f, 1f),
                Keyframe.ofFloat(1, 2f)
        );
        PropertyValuesHolder ringInnerAlpha = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(0.7f, 0.5f),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator ringInnerScaleXAnim = ObjectAnimator.ofPropertyValuesHolder(mRingInner, ringInnerScaleX);
        ObjectAnimator ringInnerScaleYAnim = ObjectAnimator.ofPropertyValuesHolder(mRingInner, ringInnerScaleY);
        ObjectAnimator ringInnerAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(mRingInner, ringInnerAlpha);

        ringInnerSet.playTogether(ringInnerScaleXAnim, ringInnerScaleYAnim, ringInnerAlphaAnim);
        ringInnerSet.setStartDelay(280L);
        ringInnerSet.setDuration(700L);

        animatorSet.playTogether(handScale, ringInnerSet, ringOuterSet);
        return animatorSet;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null if the view is detached before the three-second runnable has run.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Fades the view out over 250 ms and then removes it from its parent; the parent check skips
     * removal when the view already has none.
     */
    public ObjectAnimator layoutHideAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        anim.setDuration(250);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(DoubleClickGuideView.this);
                }
            }
        });
        return anim;
    }

    public ObjectAnimator layoutVisibleAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        anim.setDuration(250);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Needed because the view starts GONE, so the alpha fade alone would show nothing.
                setVisibility(VISIBLE);
            }
        } );
        return anim;
    }
}
