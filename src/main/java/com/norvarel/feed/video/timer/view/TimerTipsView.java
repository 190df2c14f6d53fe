/*
 * A tooltip bubble, made of a text above an arrow, that places itself next to an anchor point.
 * updateAnchorView first sets horizontal margins on both children from the anchor x. It then sets
 * a top margin on the bubble itself from the anchor y.
 */
package com.norvarel.feed.video.timer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.framework.core.utils.ScreenUtil;

public class TimerTipsView extends LinearLayout {

    private TextView tvTips;
    private ImageView arrawView;

    public TimerTipsView(Context context) {
        this(context, null);
    }

    public TimerTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.feed_timer_tips_layout, this);
        tvTips = view.findViewById(R.id.tv_tips);
        arrawView = view.findViewById(R.id.iv_arraw);
        setOrientation(VERTICAL);
    }

    public void setTitle(String title){
        tvTips.setText(title);
    }

    /**
     * The bubble is aligned from the left edge when the anchor is in the left half of the screen
     * and from the right edge otherwise. The arrow sits 5dp before the anchor. Example at density
     * 3: anchorX 300 and offsetWidth 200, reduced by 108 to 92, give a text margin of 300 - 46 =
     * 254 and an arrow margin of 300 - 15 = 285.
     */
    public void updateAnchorView(int anchorViewX, int anchorViewY, int offsetWidth){

        offsetWidth = offsetWidth - ScreenUtil.dip2px(36);

        LinearLayout.LayoutParams centerLayoutParams = (LinearLayout.LayoutParams) tvTips.getLayoutParams();
        LinearLayout.LayoutParams arrawLayoutParams = (LinearLayout.LayoutParams) arrawView.getLayoutParams();

        int marginLeft = 0;
        int marginRight = 0;
        int arrawMarginLeft = 0;
        int arrawMarginRight = 0;

        if(anchorViewX < ScreenUtil.getScreenWidth(getContext()) / 2){

            marginLeft = anchorViewX - offsetWidth / 2;
            arrawMarginLeft = anchorViewX - ScreenUtil.dip2px(5);

            centerLayoutParams.gravity = Gravity.LEFT;
            arrawLayoutParams.gravity = Gravity.LEFT;
        }else {

            marginRight = ScreenUtil.getScreenWidth(getContext()) - anchorViewX - offsetWidth / 2;
            arrawMarginRight = ScreenUtil.getScreenWidth(getContext()) - anchorViewX - ScreenUtil.dip2px(5);

            centerLayoutParams.gravity = Gravity.RIGHT;
            arrawLayoutParams.gravity = Gravity.RIGHT;
        }

        centerLayoutParams.setMargins(marginLeft, 0, marginRight, 0);
        tvTips.setLayoutParams(centerLayoutParams);

        arrawLayoutParams.setMargins(arrawMarginLeft, 0, arrawMarginRight, 0);
        arrawView.setLayoutParams(arrawLayoutParams);

        // Requires a FrameLayout parent. If no layout params are set yet, only the child margins
        // change.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Measures with at most 1000 px on each axis so the text's height is known. The top margin
        // is then anchorViewY minus that height.
        this.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));

        int marginBottom = anchorViewY - tvTips.getMeasuredHeight();

        layoutParams.setMargins(0, marginBottom, 0, 0);
        this.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(null);
    }
}
