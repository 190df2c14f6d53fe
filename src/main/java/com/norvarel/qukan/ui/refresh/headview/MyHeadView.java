/*
 * Pull-to-refresh header for the SmartRefreshLayout library that shows a loading view while the
 * user drags and while a refresh runs, then plays a short light-and-icon animation when the
 * refresh ends. During a drag, onMoving turns the pull offset into a progress value from 0 to 1
 * and passes it to the loading view. onStateChanged starts the loading view on entering
 * Refreshing, and onFinish stops and hides it and animates the light and icon images in. The
 * layout calls these in the order drag, Refreshing, finish. startPosition is kept across drags
 * once it has been computed from the measured heights.
 */
package com.norvarel.qukan.ui.refresh.headview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvarel.qukan.ui.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class MyHeadView extends FrameLayout implements RefreshHeader {

    /**
     * Drag offset, in pixels, at which progress starts rising above 0. While it is 0 or equal to
     * the view height, onMoving recomputes it from the current heights.
     */
    private int startPosition;
    /**
     * Last progress value sent to the loading view; it always lies between 0 and 1.
     */
    private float percentage;
    private ImageView imgLight;
    private ImageView imgIcon;

    private LoadingHeadView loadingHeadView;

    public MyHeadView(Context context) {
        this(context, null);
    }

    public MyHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startPosition = 0;
        percentage = 0;
        // Inflates into this FrameLayout itself, so the findViewById calls below only work after
        // this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_head_refresh, this);
        loadingHeadView = findViewById(R.id.loading_head_view);

        imgLight = findViewById(R.id.img_refresh_light);
        imgIcon = findViewById(R.id.img_refresh_icon);

        loadingHeadView.setVisibility(View.VISIBLE);
        imgLight.setVisibility(View.GONE);
        imgIcon.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        if(isDragging) {
            if(loadingHeadView == null) {
                return;
            }
            loadingHeadView.setVisibility(View.VISIBLE);
            imgLight.setVisibility(View.GONE);
            imgIcon.setVisibility(View.GONE);
            // Before layout the heights can be 0, which gives a start of 0, so the value is
            // recomputed on later drags until it differs from both 0 and the height.
            if( startPosition == 0 || startPosition == getHeight() ) {
                // For example, a 200 px header holding a 40 px loading view gives startPosition =
                // 100 + 20 = 120.
                startPosition = getHeight()/2 + loadingHeadView.getHeight()/2;
            }
            // Offsets below the start give 0, as does a start at or past the height, which keeps
            // the divisor below positive. With the numbers above, an offset of 100 gives 0.
            if( offset < startPosition || startPosition >= getHeight() ) {
                percentage = 0;
            } else if ( offset >= startPosition && offset < getHeight()){
                // Progress is linear up to the full height: an offset of 160 gives (160 − 120) /
                // (200 − 120) = 0.5, and an offset of 200 or more falls to the else branch and
                // gives 1.
                percentage = (float)(offset - startPosition)/(getHeight() - startPosition);
            } else {
                percentage = 1;
            }
            loadingHeadView.setPercentage(percentage);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        //刷新结束，返回默认延迟
        if (loadingHeadView != null) {
            // Stops the loading animation before hiding it, so it does not keep running while the
            // header closes.
            loadingHeadView.stopLoading();
            loadingHeadView.setVisibility(View.GONE);
        }

        imgLight.setVisibility(View.GONE);
        imgIcon.setVisibility(View.GONE);

        //旧的view消失的动画
        ObjectAnimator imgIconSx = ObjectAnimator.ofFloat(imgIcon, "scaleX", 1.0f, 0f);
        ObjectAnimator imgIconSy = ObjectAnimator.ofFloat(imgIcon, "scaleY", 1.0f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(imgIconSx).with(imgIconSy);
        set.setDuration(2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgIcon.setVisibility(View.VISIBLE);
            }
        });

        // The light is also collapsed to zero scale and alpha before being made visible for the
        // flash.
        ObjectAnimator lightSx = ObjectAnimator.ofFloat(imgLight, "scaleX", 1.0f, 0);
        ObjectAnimator lightSy = ObjectAnimator.ofFloat(imgLight, "scaleY", 1.0f, 0);
        ObjectAnimator lightAlpha = ObjectAnimator.ofFloat(imgLight, "alpha", 1.0f, 0f);
        AnimatorSet set2 = new AnimatorSet();
        set2.play(lightSx).with(lightSy).with(lightAlpha);
        set2.setDuration(2);
        set2.start();
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgLight.setVisibility(View.VISIBLE);
            }
        });

      // Over 340 ms the light fades in and back out while growing from 0 to 1.3 times its size. It
      // ends just before the 350 ms returned below.
      final ObjectAnimator flashAlpha = ObjectAnimator.ofFloat(imgLight, "alpha", 0f, 1.0f, 0);
      final ObjectAnimator flashSx = ObjectAnimator.ofFloat(imgLight, "scaleX", 0, 1f, 1.3f);
      final ObjectAnimator flashSy = ObjectAnimator.ofFloat(imgLight, "scaleY", 0, 1f, 1.3f);
      final AnimatorSet flashSet = new AnimatorSet();
      flashSet.play(flashAlpha).with(flashSx).with(flashSy);
      flashSet.setDuration(340);
      flashSet.start();

        // After 100 ms the icon grows from 0 to full size over 300 ms, so it reaches full size
        // about 400 ms after the finish.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator newImgIconSy = ObjectAnimator.ofFloat(imgIcon, "scaleY", 0f, 1.0f);
                ObjectAnimator newImgIconSx = ObjectAnimator.ofFloat(imgIcon, "scaleX", 0f, 1.0f);
                AnimatorSet set2 = new AnimatorSet();
                set2.play(newImgIconSy).with(newImgIconSx);
                set2.setDuration(300);
                set2.start();
            }
        }, 100);

        // Delay in milliseconds that the refresh layout waits before closing the header.
        return 350;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh: //下拉开始刷新
                break;
            case Refreshing:    //正在刷新
                // Hides images left over from a previous finish animation and starts the loading
                // animation that onFinish later stops.
                imgLight.setVisibility(View.GONE);
                imgIcon.setVisibility(View.GONE);
                loadingHeadView.setVisibility(VISIBLE);
                loadingHeadView.startLoading();
                break;
            case RefreshFinish: //刷新完毕
                break;
        }
    }

    /**
     * Passes the colour on to the loading view, and does nothing if that view is null.
     */
    public void setLoadingBg(int color) {
       if (loadingHeadView != null) {
          loadingHeadView.setBgColor(color);
       }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
