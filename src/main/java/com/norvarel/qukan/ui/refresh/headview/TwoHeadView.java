/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a loading view during drag and refresh,
 * then plays a light-and-icon animation when the refresh ends. It measures drag progress against
 * the value ScreenUtil.dip2px(60) returns, set on the first drag, rather than against the view's
 * measured height. onMoving maps the pull offset to a 0–1 progress for the loading view.
 * onStateChanged starts loading on entering Refreshing, and onFinish stops it and runs the finish
 * animation. onInitialized stores the layout's kernel in a protected field.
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

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.ui.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class TwoHeadView extends FrameLayout implements RefreshHeader {

   /**
    * Offset at which progress starts rising above 0. It is recomputed while it is 0 or equal to
    * mHeight.
    */
   private int startPosition;
   private float percentage;
   private LoadingTwoView loadingHeadView;
   private ImageView imgLight;
   private ImageView imgIcon;
   /**
    * Pixel value from ScreenUtil.dp2px(28), computed once; half of it sets how far before mHeight
    * the progress begins.
    */
   private int dp28;
   /**
    * Reference height for progress, set lazily on the first drag; 0 means it has not been set yet.
    */
   private int mHeight = 0;

   protected RefreshKernel mRefreshKernel;

   public TwoHeadView(Context context) {
      this(context, null);
   }

   public TwoHeadView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public TwoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      startPosition = 0;
      percentage = 0;
      dp28 = ScreenUtil.dp2px(28);
      // The findViewById lookups below depend on this inflation having happened first.
      LayoutInflater.from(getContext()).inflate(R.layout.head_view_two, this);
      loadingHeadView = findViewById(R.id.loading_view);
      loadingHeadView.setVisibility(VISIBLE);
      imgLight = findViewById(R.id.img_refresh_light);
      imgIcon = findViewById(R.id.img_refresh_icon);

      imgLight.setVisibility(View.GONE);
      imgIcon.setVisibility(View.GONE);
   }

   @Override
   public View getView() {
      return this;
   }

   @Override
   public SpinnerStyle getSpinnerStyle() {
      // With Translate, the header moves down together with the content.
      return SpinnerStyle.Translate;
   }

   @Override
   public void setPrimaryColors(int... colors) {

   }

   @Override
   public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
      mRefreshKernel = kernel;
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
      if (isDragging) {
         if (loadingHeadView == null) {
            return;
         }

         // The value is fixed once set, so progress does not depend on whether this view has been
         // laid out.
         if (mHeight == 0) {
            mHeight = ScreenUtil.dip2px(60);
         }

         loadingHeadView.setVisibility(View.VISIBLE);
         imgLight.setVisibility(View.GONE);
         imgIcon.setVisibility(View.GONE);
         if (startPosition == 0 || startPosition == mHeight) {
            // For example, with mHeight 180 and dp28 84, the start is 180 − 42 = 138.
            startPosition = mHeight - dp28 / 2;
         }
         // Offsets below the start give 0, and a start at or past mHeight also gives 0, which
         // keeps the divisor below positive.
         if (offset < startPosition || startPosition >= mHeight) {
            percentage = 0;
         } else if (offset >= startPosition && offset < mHeight) {
            // With the numbers above, an offset of 159 gives (159 − 138) / (180 − 138) = 0.5, and
            // an offset of 180 or more reaches the else branch and gives 1.
            percentage = (float) (offset - startPosition) / (mHeight - startPosition);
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
   public int onFinish(RefreshLayout refreshLayout, boolean success) {
      //刷新结束，返回默认延迟
      if (loadingHeadView != null) {
         // Stops the loading animation before hiding the view.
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

      // Collapses the light to zero scale and alpha before it is made visible for the flash.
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

      // Over 340 ms the light fades in and back out while growing to 1.3 times its size, ending
      // before the returned delay runs out.
      final ObjectAnimator flashAlpha = ObjectAnimator.ofFloat(imgLight, "alpha", 0f, 1.0f, 0);
      final ObjectAnimator flashSx = ObjectAnimator.ofFloat(imgLight, "scaleX", 0, 1f, 1.3f);
      final ObjectAnimator flashSy = ObjectAnimator.ofFloat(imgLight, "scaleY", 0, 1f, 1.3f);
      final AnimatorSet flashSet = new AnimatorSet();
      flashSet.play(flashAlpha).with(flashSx).with(flashSy);
      flashSet.setDuration(340);
      flashSet.start();

      // After 100 ms the icon scales up from 0 to full size over 300 ms.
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

      // Milliseconds the refresh layout waits before it starts closing the header.
      return 350;
   }

   @Override
   public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState,
                              RefreshState newState) {
      switch (newState) {
         case None:
            break;
         case PullDownToRefresh: //下拉开始刷新
            break;
         case Refreshing:    //正在刷新
            // Starts the loading animation that onFinish stops, and hides images left over from
            // the previous finish.
            loadingHeadView.setVisibility(VISIBLE);
            loadingHeadView.startLoading();
            imgLight.setVisibility(View.GONE);
            imgIcon.setVisibility(View.GONE);
            break;
         case RefreshFinish: //刷新完毕
            break;
      }
   }

   @Override
   public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
      return false;
   }
}
