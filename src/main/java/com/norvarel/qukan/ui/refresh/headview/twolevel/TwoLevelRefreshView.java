/*
 * Provides a FrameLayout refresh header inflated from a layout, with its height forced to 60dp. It
 * shows a LoadingTwoView, a prompt text and two images that appear only during the finish
 * animation. While the user drags, onMoving turns the last 14dp of the pull before full header
 * height into 0..1 progress for the loading view. onStateChanged swaps the prompt text or starts
 * loading, and onFinish hides everything, plays short scale and alpha animations and reports 350
 * ms to the layout. Prompt texts start from string resources and can be replaced by non-empty
 * values through setRefreshData.
 */
package com.norvarel.qukan.ui.refresh.headview.twolevel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.ui.R;
import com.norvarel.qukan.ui.refresh.headview.LoadingTwoView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class TwoLevelRefreshView extends FrameLayout implements RefreshHeader {
    /**
     * Both images start GONE and are made visible only by the finish animation listeners in
     * onFinish.
     */
    private ImageView imgLight, imgIcon;// 中途跟到底的闪烁线圈,

    private LoadingTwoView loadingHeadView;
    private float percentage = 0.0f;
    /**
     * Start of the progress window in px. It stays 0 until the first drag, when onMoving computes
     * it.
     */
    private int startPosition = 0;
    private int dp28 = ScreenUtil.dp2px(28f);
    /**
     * Header height in px; onMeasure forces it, and TwoLevelHeaderView reads it through
     * getRefreshHeight to derive the floor ratio.
     */
    private int mHeight = ScreenUtil.dip2px(60f);

    private String mTextPulling, mTextContinuePulling, mTextReleaseJump;
    private TextView mRefreshTextView;
    protected RefreshKernel mRefreshKernel;

    public TwoLevelRefreshView(Context context) {
        this(context, null);
    }

    public TwoLevelRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // lookups in initView need that layout to contain those ids.
        LayoutInflater.from(getContext()).inflate(R.layout.head_view_two_level_loading, this);
        initView();
        initData();
    }

    private void initView() {
        loadingHeadView = findViewById(R.id.loading_view);
        loadingHeadView.setVisibility(View.VISIBLE);
        imgLight = findViewById(R.id.img_refresh_light);
        imgIcon = findViewById(R.id.img_refresh_icon);

        mRefreshTextView = findViewById(R.id.refresh_text);

        imgLight.setVisibility(View.GONE);
        imgIcon.setVisibility(View.GONE);
    }

    private void initData() {
        mTextPulling = getResources().getString(R.string.text_pulling);
        mTextContinuePulling = getResources().getString(R.string.text_continue_pulling);
        mTextReleaseJump = getResources().getString(R.string.text_release_jump);
    }


    /**
     * TextUtils.isEmpty treats null as empty, so unset or empty config texts keep the current
     * value. The config must not be null; TwoLevelHeaderView checks this before calling.
     */
    public void setRefreshData(TwoLevelRefreshConfig config) {
        mTextPulling = TextUtils.isEmpty(config.getTextPulling()) ? mTextPulling : config.getTextPulling();
        mTextContinuePulling = TextUtils.isEmpty(config.getTextContinuePulling()) ? mTextContinuePulling : config.getTextContinuePulling();
        mTextReleaseJump = TextUtils.isEmpty(config.getTextReleaseJump()) ? mTextReleaseJump : config.getTextReleaseJump();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly mHeight whatever the parent asks; only the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public int getRefreshHeight() {
        return mHeight;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style means the header moves along with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        this.mRefreshKernel = kernel;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * @param isDragging   是否正在拖动 主动下拉 或者 松开之后的回弹
     * @param percent      下拉高度百分比（offset / mHeaderHeight）
     * @param offset       下拉高度距离
     * @param height       默认Header高度（RefreshKernel#setRefreshHeader()传入的Header高度，或者xml中布局的高度），可大于默认值（可以多次下拉变大）。
     * @param maxDragHeight 最大的下拉高度 （mHeaderHeight * mDragRate），可大于默认值（可以多次下拉变大）。
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            if (loadingHeadView == null)
                return;

            loadingHeadView.setVisibility(View.VISIBLE);
            imgLight.setVisibility(View.GONE);
            imgIcon.setVisibility(View.GONE);

            // The window is computed lazily as mHeight minus half of dp28. At density 3 that gives
            // 180 - 42 = 138 px.
            if (startPosition == 0 || startPosition == mHeight) {
                startPosition = mHeight - dp28 / 2;
            }
            // Progress runs only between startPosition and mHeight. With 138 and 180, an offset of
            // 159 gives (159 - 138) / 42 = 0.5, offsets from 180 up give 1, and offsets below 138
            // give 0. Rebounds after release (isDragging false) leave the value unchanged.
            if (offset >= startPosition && startPosition < mHeight) {
                if (offset >= startPosition && offset < mHeight) {
                    percentage = (float) (offset - startPosition) / (mHeight - startPosition);
                } else {
                    percentage = 1;
                }
            } else {
                percentage = 0.0f;
            }
            loadingHeadView.setPercentage(percentage);
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        //横向移动距离（用于实现OverScrollZoom）
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //松开时的回调
    }


    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //开始动画
    }

    /**
     * 需要查看刷新完成的动画时间，可以重新这稍微延长
     *
     * @param layout      RefreshLayout
     * @param isSuccess   数据是否成功刷新或加载
     * @return 完成动画所需时间
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean isSuccess) {
        // The loading animation started in the Refreshing state is stopped here, and every child
        // is hidden before the close and flash animations run.
        if (loadingHeadView != null) {
            loadingHeadView.stopLoading();
            loadingHeadView.setVisibility(View.GONE);
        }
        imgLight.setVisibility(View.GONE);
        imgIcon.setVisibility(View.GONE);
        mRefreshTextView.setVisibility(View.GONE);

        // This 2 ms set shrinks the icon to scale 0, and its end listener makes the icon visible
        // again at zero size, ready for the delayed grow-in below.
        ObjectAnimator va_iv_header_img_s = ObjectAnimator.ofFloat(imgIcon, "scaleX", 1, 0);
        ObjectAnimator va_iv_header_img_y = ObjectAnimator.ofFloat(imgIcon, "scaleY", 1, 0);
        AnimatorSet animatorSetClose = new AnimatorSet();
        animatorSetClose.play(va_iv_header_img_s).with(va_iv_header_img_y);
        animatorSetClose.setDuration(2);
        animatorSetClose.start();
        animatorSetClose.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgIcon.setVisibility(VISIBLE);
            }
        });

        // The same collapse for the light: scale and alpha go to 0, then it is made visible so the
        // flash can show it.
        ObjectAnimator va_root_ll_header_s = ObjectAnimator.ofFloat(imgLight, "scaleX", 1, 0);
        ObjectAnimator va_root_ll_header_y = ObjectAnimator.ofFloat(imgLight, "scaleY", 1, 0);
        ObjectAnimator va_root_ll_header_a = ObjectAnimator.ofFloat(imgLight, "alpha", 1, 0);
        AnimatorSet va_root_ll_close = new AnimatorSet();
        va_root_ll_close.play(va_root_ll_header_s).with(va_root_ll_header_y).with(va_root_ll_header_a);
        va_root_ll_close.setDuration(2);
        va_root_ll_close.start();
        va_root_ll_close.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgLight.setVisibility(VISIBLE);
            }
        });

        // Flash over 340 ms: alpha rises and falls 0→1→0 while scale grows 0→1→1.3.
        ObjectAnimator va_ll_header_flash_s = ObjectAnimator.ofFloat(imgLight, "alpha", 0, 1, 0);
        ObjectAnimator va_ll_header_flash_k = ObjectAnimator.ofFloat(imgLight, "scaleX", 0, 1, 1.3f);
        ObjectAnimator va_ll_header_flash_y = ObjectAnimator.ofFloat(imgLight, "scaleY", 0, 1, 1.3f);
        AnimatorSet ll_header_flash = new AnimatorSet();
        ll_header_flash.play(va_ll_header_flash_s).with(va_ll_header_flash_k).with(va_ll_header_flash_y);
        ll_header_flash.setDuration(340);
        ll_header_flash.start();

        // After 100 ms the icon grows from scale 0 to 1 over 300 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator va_iv_header_img_s = ObjectAnimator.ofFloat(imgIcon, "scaleY", 0, 1.0f);
                ObjectAnimator va_iv_header_img_y = ObjectAnimator.ofFloat(imgIcon, "scaleX", 0, 1.0f);
                AnimatorSet iv_header_img = new AnimatorSet();
                iv_header_img.play(va_iv_header_img_s).with(va_iv_header_img_y);
                iv_header_img.setDuration(300);
                iv_header_img.start();

            }
        }, 100);
        // The layout waits this many milliseconds for the finish animation before collapsing the
        // header.
        return 350;// 毫秒为单位
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // ReleaseToRefresh shows the continue-pulling text because pulling further can still reach
        // the second-floor threshold, where the release-jump text replaces it.
        switch (newState) {
            case PullDownToRefresh:
                //下拉状态
                mRefreshTextView.setVisibility(View.VISIBLE);
                mRefreshTextView.setText(mTextPulling);
                break;
            case ReleaseToRefresh:
                //越过临界点，释放刷新
                mRefreshTextView.setVisibility(View.VISIBLE);
                mRefreshTextView.setText(mTextContinuePulling);
                break;
            case ReleaseToTwoLevel:
                mRefreshTextView.setVisibility(View.VISIBLE);
                mRefreshTextView.setText(mTextReleaseJump);
                break;
            // Hides the text and images and starts the loading animation, which onFinish stops.
            case Refreshing:
                //刷新中，开始加载数据
                loadingHeadView.setVisibility(View.VISIBLE);
                loadingHeadView.startLoading();
                imgLight.setVisibility(View.GONE);
                imgIcon.setVisibility(View.GONE);
                mRefreshTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Returning false does not start an automatic open.
        return false;
    }
}
