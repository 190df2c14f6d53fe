/*
 * Makes a view draggable and snaps it to a side edge when released, saving where it lands. onTouch
 * tracks raw finger positions and moves the view by rewriting its FrameLayout margins: the left
 * margin holds x and the bottom margin holds y, so y counts up from the screen bottom. On release
 * it computes a snapped target and plays a short translate animation toward it. SafeListener then
 * applies and persists the final margins. A FloatTouchCallBack is told of touch down, move, up,
 * click and the end of the animation.
 */
package com.norvarel.feed.video.timer.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;

import java.lang.ref.WeakReference;

public class CustomFloatTouchListener implements View.OnTouchListener {
    /**
     * Raw screen position of the latest event; ACTION_MOVE reads it as the previous position
     * before overwriting it.
     */
    private int lastX;
    private int lastY;

    /**
     * Time of ACTION_DOWN; on release, a touch shorter than 200 ms counts as a click.
     */
    private long time;
    private boolean click = false;

    // 屏幕尺寸
    private int screenWidth;
    private int screenHeight;
    /**
     * Set to 0 and never changed here, so the status-bar adjustments in the snap checks subtract
     * nothing.
     */
    private int statusHeight;

    // 定义水平和垂直方向的空间，保持view距离边界的大小
    private int spaceLeft;
    private int spaceRight;
    private int spaceYTop;
    private int spaceYBottom;

    private int viewWidth;//直接设置悬浮窗口的实际像素点
    private int viewHeight;//设置悬浮窗口的实际像素点;

    private boolean isMove = false;//默认没有移动
    //是否移动到首页的红包入口
    private boolean moveTop = false;
    /**
     * Snapped target: indexX is the left margin and indexY the bottom margin. SafeListener reads
     * both after the animation ends.
     */
    private int indexX;
    private int indexY;

    private int homeRedY;//首页红包状态的y坐标

    private FloatTouchCallBack mCallBack;

    public CustomFloatTouchListener(Context context) {
        initListener(context);
    }

    private void initListener(Context context) {
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        statusHeight = 0;

        // Gaps kept from the edges: 4dp at each side, 30dp from the top and 80dp from the bottom.
        spaceLeft = ScreenUtil.dip2px(context, 4);
        spaceRight = ScreenUtil.dip2px(context, 4);
        spaceYTop = ScreenUtil.dip2px(context, 30);
        spaceYBottom = ScreenUtil.dip2px(context, 80);

        homeRedY = ScreenUtil.dip2px(context, 165);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Size is captured on the first touch only and reapplied in updateViewPosition, so later
        // margin changes keep the view at that size.
        if (viewWidth == 0) {
            viewWidth = view.getWidth();
        }

        if (viewHeight == 0) {
            viewHeight = view.getHeight();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                click = true;
                time = System.currentTimeMillis();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (mCallBack != null) {
                    mCallBack.onTouchDonw();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag begins only once the finger moves more than 5 px on either axis from the
                // previous event. Until then the view stays put and the touch can still count as a
                // click.
                if (isMove) {
                    // Clamps the previous position to the screen, then centers the view on it:
                    // left margin lastX - width/2, bottom margin screenHeight - lastY - height/2.
                    if (lastX < 0) {
                        lastX = 0;
                    } else if (lastX > screenWidth) {
                        lastX = screenWidth;
                    }
                    if (lastY < 0) {
                        lastY = 0;
                    } else if (lastY > screenHeight) {
                        lastY = screenHeight;
                    }
                    updateViewPosition(view, lastX - view.getWidth() / 2, screenHeight - lastY - view.getHeight() / 2);
                } else {
                    if (Math.abs((int) event.getRawX() - lastX) > 5 || Math.abs((int) event.getRawY() - lastY) > 5) {
                        isMove = true;
                    }
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (mCallBack != null) {
                    mCallBack.onTouchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCallBack != null) {
                    mCallBack.onTouchUp();
                }
                // Re-evaluates click from elapsed time. performClick is called on every release,
                // whether it was a tap or a drag.
                click = System.currentTimeMillis() - time < 200;
                view.performClick();
                if (mCallBack != null) {
                    // A tap fires onTouchClick at most once per 1000 ms, timed with the static
                    // lastClickTime shared by all instances. A drag reports one more onTouchMove
                    // instead.
                    if (click && !isMove) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime >= 1000) {
                            lastClickTime = currentTime;
                            mCallBack.onTouchClick();
                        }
                    } else if (isMove) {
                        mCallBack.onTouchMove();
                    }
                }
                if (isMove) {
                    // Snaps to the nearer side: the right half goes to screenWidth - width -
                    // spaceRight, the left half to spaceLeft.
                    if (lastX >= screenWidth / 2) {
                        indexX = screenWidth - view.getWidth() - spaceRight;
                    } else {
                        indexX = spaceLeft;
                    }
                    // Near the top, the bottom margin is set so the view's top sits spaceYTop
                    // below the screen top. Near the bottom, the bottom margin becomes
                    // spaceYBottom. Otherwise the finger's height is kept.
                    if (lastY - statusHeight < spaceYTop + view.getHeight() / 2) {
                        indexY = screenHeight - spaceYTop - view.getHeight();
                    } else if (lastY - statusHeight > screenHeight - spaceYBottom - view.getHeight() / 2) {
                        indexY = spaceYBottom;
                    } else {
                        indexY = screenHeight - lastY - view.getHeight() / 2;
                    }
                    // When moveTop is set, a right-side landing whose bottom margin is below
                    // homeRedY is raised to homeRedY. On the left, indexX equals spaceLeft, so the
                    // check fails.
                    if (moveTop) {
                        if (indexY < homeRedY && indexX > (lastX >= screenWidth / 2 ? spaceRight : spaceLeft)) {
                            indexY = homeRedY;
                        }
                    }
                    // Passes the distance from the current position to the target as the
                    // animation's end offsets. Example: screenWidth 1080, width 100, spaceRight 12
                    // and lastX 700 give indexX 968 and an x offset of 968 + 50 - 700 = 318 px.
                    upDataViewAnimation(view, indexX + view.getWidth() / 2 - lastX, screenHeight - lastY - indexY - view.getHeight() / 2);
                    // Reset so the next gesture starts undecided.
                    isMove = false;
                }
                break;
            default:
                break;
        }
        // Consumes every event, so the view's own onTouchEvent never runs; clicks come only
        // through the explicit performClick.
        return true;
    }

    public void upDataViewAnimation(View view, int fromX, int fromY) {
        // For 200 ms the animation only shifts how the view is drawn; its margins stay unchanged
        // until SafeListener's onAnimationEnd applies indexX and indexY.
        TranslateAnimation animation = new TranslateAnimation(0.0F, fromX, 0.0F, fromY);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new SafeListener(this, view));
        view.startAnimation(animation);
    }

    /**
     * Holds the listener and the view weakly, so a running animation does not keep them alive.
     */
    private static class SafeListener implements Animation.AnimationListener {

        private WeakReference<CustomFloatTouchListener> mReference;
        private WeakReference<View> mViewRef;

        public SafeListener(CustomFloatTouchListener reference, View view) {
            mReference = new WeakReference<>(reference);
            mViewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Stops if the view is gone, if its context is not an Activity, or if ActivityUtil
            // reports that Activity gone. Only after these checks are the final margins applied,
            // saved under the two position keys and reported.
            if (mViewRef == null || mViewRef.get() == null) {
                return;
            }
            if (mViewRef.get().getContext() instanceof Activity) {
                if (!ActivityUtil.checkActivityExist((Activity) mViewRef.get().getContext())) {
                    return;
                }
            } else {
                return;
            }
            mViewRef.get().clearAnimation();
            if (mReference == null || mReference.get() == null) {
                return;
            }
            mReference.get().updateViewPosition(mViewRef.get(), mReference.get().indexX, mReference.get().indexY);
            PreferenceUtil.putInt(FeedConfig.getApplication(),
                    "feed_read_timer_position_x", mReference.get().indexX);

            PreferenceUtil.putInt(FeedConfig.getApplication(),
                    "feed_read_timer_position_y", mReference.get().indexY);
            if (mReference.get().mCallBack != null) {
                mReference.get().mCallBack.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private static long lastClickTime;

    /**
     * Acts only when the view has FrameLayout.LayoutParams; otherwise nothing changes. x becomes
     * the left margin and y the bottom margin, and the size captured on the first touch is
     * reapplied.
     */
    private void updateViewPosition(View view, int x, int y) {
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            layoutParams.setMargins(x, 0, 0, y);
            view.setLayoutParams(layoutParams);
        }
    }

    public void setmCallBack(FloatTouchCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

}
