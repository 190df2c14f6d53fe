/*
 * Builds a two-level pull-down header for SmartRefreshLayout: a full-size ImageView acting as the
 * "second floor" sits behind a TwoLevelRefreshView that serves as the normal refresh header. While
 * the user pulls, the image slides down from above in step with the pull offset. setRefreshData
 * applies a TwoLevelRefreshConfig: the cover image, whether entering the second floor is allowed,
 * the pull height that triggers it, and the prompt texts, which go on to the refresh view. Each
 * refresh state is reported to an optional OnRefreshStateListener as a numeric code. After the
 * second floor opens, a delayed task closes it again after 2 seconds.
 */
package com.norvarel.qukan.ui.refresh.headview.twolevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.qukan.ui.Utils;
import com.norvarel.qukan.ui.refresh.OnRefreshStateListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.listener.OnTwoLevelListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

/**
 * 二楼下拉刷新
 * 二楼(header)固定，底部有文字过渡，list上方超过指定高度释放，方可进入二楼
 */

public class TwoLevelHeaderView extends TwoLevelHeader implements OnTwoLevelListener {

    /**
     * Inner header that draws the loading progress and prompt text, and whose fixed height is the
     * base for the floor ratio.
     */
    private TwoLevelRefreshView mRefreshView;
    private ImageView mSecondFloorView;
    /**
     * Set in onAttachedToWindow only when the direct parent is a SmartRefreshLayout, otherwise
     * null.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 标记二楼是否已经移动到最正确位置
     */
    private boolean mHasInitSecondFloorPosition;
    /**
     * 进入二楼的动效持续时间
     */
    private int mSecondFloorDuration = 600;
    /**
     * 标记是否进入二楼
     */
    public boolean mJumpSecondFloor = true;
    /**
     * Optional; onStateChanged returns early while this is null.
     */
    private OnRefreshStateListener mOnRefreshStateListener;

    public TwoLevelHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Registers itself as the two-level listener so that onTwoLevel decides whether a release may
     * enter the second floor. A floor ratio of 2 means a pull to twice the header height triggers
     * it, until setRefreshData replaces the ratio with a configured height.
     */
    public TwoLevelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setOnTwoLevelListener(this);
        setFloorDuration(mSecondFloorDuration);
        // 最大拉伸比(相对于Header original height)
        setMaxRage(8f);
        // 主动触发二楼的Header下拉拉伸比
        setFloorRage(2f);
    }


    /**
     * The image is added as a plain child filling the header, and the refresh view is registered
     * through setRefreshHeader. The image is hidden above the top in onMeasure and moved in
     * onMoving.
     */
    private void initView(Context context) {
        mSecondFloorView = new ImageView(context);
        ViewGroup.LayoutParams imgLp = generateDefaultLayoutParams();
        imgLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imgLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mSecondFloorView.setLayoutParams(imgLp);
        mSecondFloorView.setScaleType(ImageView.ScaleType.MATRIX);

        mRefreshView = new TwoLevelRefreshView(context);
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRefreshView.setLayoutParams(lp);

        //二楼就是这么添加的
        addView(mSecondFloorView);
        setRefreshHeader(mRefreshView);
    }

    public void setOnRefreshStateListener(OnRefreshStateListener onRefreshStateListener) {
        mOnRefreshStateListener = onRefreshStateListener;
    }

    /**
     * A null config is ignored and all current settings are kept.
     */
    public void setRefreshData(TwoLevelRefreshConfig config) {
        if (config == null) return;
        mJumpSecondFloor = config.isJumpSecondFloor();

        Utils.loadImage(mSecondFloorView.getContext(), config.getFloorCover(), mSecondFloorView, 0, 0, 0, 0, false);

        int height = mRefreshView.getRefreshHeight();
        // The floor ratio becomes critical height over refresh view height, and "1f *" forces
        // float division. For example, 270 / 180 gives 1.5 rather than 1. If either value is zero
        // or less, the previous ratio stays.
        if (config.getJumpCriticalHeight() > 0 && height > 0) {
            setFloorRage(1f * config.getJumpCriticalHeight() / height);
        }
        mRefreshView.setRefreshData(config);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a direct SmartRefreshLayout parent gets the 0.6 drag rate, so a finger move of 100
        // px pulls the header about 60 px.
        mSmartRefreshLayout = getParent() instanceof SmartRefreshLayout ? (SmartRefreshLayout) getParent() : null;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setDragRate(0.6f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once, on the first measure: the image is shifted up by its full measured height so
        // it starts hidden above the header.
        if (!mHasInitSecondFloorPosition) {
            mSecondFloorView.setTranslationY(-mSecondFloorView.getMeasuredHeight());
            mHasInitSecondFloorPosition = true;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Keeps the image's bottom edge at the pull offset but never lower than its resting place.
        // With an image height of 1000 and an offset of 300, translation is -700; at an offset of
        // 1200 it is clamped to 0.
        mSecondFloorView.setTranslationY(Math.min(offset - mSecondFloorView.getHeight(), 0));
    }

    @Override
    public boolean onTwoLevel(RefreshLayout refreshLayout) {
        // Returning false declines entry into the second floor when the config turned it off.
        if (!mJumpSecondFloor) {
            return false;
        }

        //2秒后自动关闭二楼
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // finishTwoLevel on the layout kernel closes the second floor; the null check
                // skips this if no kernel has been set.
                if (mRefreshKernel != null) {
                    mRefreshKernel.finishTwoLevel();
                }
            }
        }, 2000);
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Codes sent are 1 pulling, 2 release to refresh, 3 refreshing or released, 4 release to
        // second floor, 5 second floor released, always with true. None, RefreshFinish and any
        // other state send nothing.
        if (mOnRefreshStateListener == null) return;
        switch (newState) {
            case PullDownToRefresh:
                //下拉状态
                mOnRefreshStateListener.onRefreshStateChanged(1, true);
                break;
            case ReleaseToRefresh:
                //越过临界点，释放刷新
                mOnRefreshStateListener.onRefreshStateChanged(2, true);
                break;
            case Refreshing:
            case RefreshReleased:
                //刷新中，开始加载数据
                mOnRefreshStateListener.onRefreshStateChanged(3, true);
                break;
            case ReleaseToTwoLevel:
                mOnRefreshStateListener.onRefreshStateChanged(4, true);
                break;
            case TwoLevelReleased:
                mOnRefreshStateListener.onRefreshStateChanged(5, true);
                break;
            case None:
                break;
            case RefreshFinish:
                break;
        }
    }
}
