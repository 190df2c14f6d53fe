/*
 * Builds and drives the on-screen controls for one short video: a pause icon, a buffering bar and
 * a progress bar inflated into the given container. initView must run before any method that
 * touches these views, because it looks them up. Player callbacks switch between the buffering bar
 * and the progress bar. Single taps go to a caller's click listener and double taps to an
 * OnDoubleClickListener. The intercept methods return true when there is no network, and for
 * playback also when the controls are in the background.
 */
package com.norvarel.feed.video.compatibleApi.common;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.listener.OnContinuousClickListener;
import com.norvarel.feed.video.detail.widgets.ClipProgressBar;
import com.norvarel.feed.video.detail.widgets.DoubleClickGuideView;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qkui.toast.QkToast;
import com.sylelix.lib.utils.ToastUtils;

public class RealShortVideoController {
    private Context mContext;
    private ViewGroup mRootView;
    // 暂停
    private ImageView mImvPause;
    // 控制面板容器
    private RelativeLayout mBaseView;
    private OnDoubleClickListener mOnDoubleClickListener;
    private ViewGroup mFlControllerView;
    private ClipProgressBar mBufferBar;
    private ProgressBar mProgressBar;
    // 时长不超过 5 秒的视频不展示进度条
    private static final int MINIMUM_VIDEO_DURATION = 5 * 1000;
    private ViewGroup controlAttachView;

    public RealShortVideoController(Context context, ViewGroup fl_control_panel_container) {
        mContext = context;
        mRootView = fl_control_panel_container;
    }

    public void initView() {
        // With attachToRoot set to true, the layout's views are added as children of mRootView, so
        // the lookups below find them there.
        LayoutInflater.from(mContext).inflate(R.layout.feed_short_video_control, mRootView, true);
        mImvPause = mRootView.findViewById(R.id.imv_pause);
        // mBaseView and mFlControllerView are looked up by the same id, so both refer to the same
        // panel view.
        mBaseView = mRootView.findViewById(R.id.fl_control_panel_container);
        mFlControllerView = mRootView.findViewById(R.id.fl_control_panel_container);
        mBufferBar = mRootView.findViewById(R.id.buffer_bar);
        mProgressBar = mRootView.findViewById(R.id.progress_bar);
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    /**
     * Call this after initView, because it installs listeners on mBaseView and mImvPause. A single
     * tap on the panel calls the caller's listener and then shows the pause icon, unless the host
     * intercepts video clicks. A tap on the pause icon calls the same listener and hides the icon.
     * Continuous taps go only to the double-click listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mBaseView.setOnTouchListener(new OnContinuousClickListener() {
            @Override
            public void onSingleClick(View v, MotionEvent event) {
                onClickListener.onClick(v);
                if (!FeedConfig.isInterceptVideoClick() && mImvPause.getVisibility() == View.GONE) {
                    mImvPause.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onContinuousClick(View v, MotionEvent event) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick();
                }
            }
        });
        mImvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                mImvPause.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds a new guide overlay to the panel on each call. Any tap hides it, and a double tap also
     * passes through to the double-click listener. The hidden guide stays in the layout.
     */
    public void showDoubleClickGuide() {
        final DoubleClickGuideView guideView = new DoubleClickGuideView(mContext);
        mBaseView.addView(guideView);
        guideView.setOnTouchListener(new OnContinuousClickListener() {
            @Override
            public void onSingleClick(View v, MotionEvent event) {
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onContinuousClick(View v, MotionEvent event) {
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick();
                }
            }
        });
    }

    public void startPrepare(Uri uri) {
        LogUtils.d("QkVideoView", "startPrepare");
        mBufferBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The progress bar appears only for videos longer than 5,000 ms; a clip of exactly 5,000 ms
     * keeps it hidden because the check is strict.
     */
    public void onFirstFrameStart(long duration) {
        mBufferBar.setVisibility(View.GONE);
        if (duration > MINIMUM_VIDEO_DURATION) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mImvPause.setVisibility(View.GONE);
    }

    public void onLoadStart(int type) {
        mBufferBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void onLoadEnd(int type, long duration) {
        mBufferBar.setVisibility(View.GONE);
        if (duration > MINIMUM_VIDEO_DURATION) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onResumeStart() {
        mImvPause.setVisibility(View.GONE);
    }

    /**
     * Multiplying before dividing keeps integer precision: a position of 3,000 ms in a 12,000 ms
     * video gives 3,000*100/12,000 = 25. Short videos skip the update, which matches their hidden
     * bar.
     */
    public void updatePlayDuration(long position, long duration) {
        if (duration > MINIMUM_VIDEO_DURATION) {
            long parcent = position * 100 / duration;
            mProgressBar.setProgress((int) parcent);
        }
    }

    public void onCompletion() {
        mProgressBar.setProgress(100);
    }

    /**
     * Cleared by onMediaOnPause and set again by onMediaOnResume; interceptPlay blocks playback
     * while it is false.
     */
    boolean isForeground = true;

    public void onMediaOnPause() {
        isForeground = false;
    }

    /**
     * Restarts the buffering animation only if the bar is still visible when media resumes.
     */
    public void onMediaOnResume() {
        isForeground = true;
        if (mBufferBar != null && mBufferBar.getVisibility() == View.VISIBLE) {
            mBufferBar.startAnim();
        }

    }

    /**
     * Returns true to block playback. When offline it shows a network-error toast, through
     * ToastUtils for vendor "midu" and QkToast for any other vendor. When online it blocks only
     * while the controls are in the background.
     */
    public boolean interceptPlay(Uri uri, String vendor) {
        LogUtils.d("QkVideoView", "startPrepare");
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            if ("midu".equals(vendor)) {
                ToastUtils.showToast(FeedConfig.getApplication(), mContext.getResources().getString(R.string.feed_net_error_text));
            } else {
                QkToast.show(FeedConfig.getApplication(), mContext.getResources().getString(R.string.feed_net_error_text));
            }
            return true;
        }
        return !isForeground;
    }

    /**
     * Blocks preloading only when offline, and shows no toast.
     */
    public boolean interceptPreVideo(Uri videoUrl) {
        return !NetworkUtil.isNetworkConnected(mContext);
    }


    /**
     * Returns the view passed to setControlAttachView, or null if none has been set.
     */
    public ViewGroup interceptControlAttachView() {
        return controlAttachView;
    }

    public void setControlAttachView(ViewGroup controlAttachView) {
        this.controlAttachView = controlAttachView;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    /**
     * Every error shows the same generic toast whatever eventcode and msg are; vendor only chooses
     * which toast utility shows it.
     */
    public void onError(int eventcode, String msg, String vendor) {

        setIsUnConnectState(vendor);
    }

    public void setIsUnConnectState(String vendor) {
        if ("midu".equals(vendor)) {
            ToastUtils.showToast(FeedConfig.getApplication(),
                    mContext.getResources().getString(R.string.feed_video_error_msg));
        } else {
            QkToast.show(FeedConfig.getApplication(),
                    mContext.getResources().getString(R.string.feed_video_error_msg));
        }
    }

    /**
     * Always returns false, so rotation is never intercepted.
     */
    public boolean interceptOrientation(int rotateType) {
        return false;
    }

}
