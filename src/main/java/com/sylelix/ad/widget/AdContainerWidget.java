/*
 * RelativeLayout that holds ad content, either by inflating a layout resource straight into itself
 * or by moving a ready View in. In the second case the old children are cleared so only that ad
 * remains.
 */
package com.sylelix.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 广告容器
 */
public class AdContainerWidget extends RelativeLayout {


    public AdContainerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdContainerWidget(Context context) {
        super(context);
    }

    public AdContainerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdView(int res, int adView) {
        // inflate 已将布局加入本容器，其返回值即容器自身，不能再 addView
        LayoutInflater.from(getContext()).inflate(adView, this);
    }

    public void setAdView(View adView) {
        // A View with a parent cannot be added again, so it is detached from its old container
        // first.
        ViewGroup group = (ViewGroup) adView.getParent();
        if (group != null) {
            group.removeView(adView);
        }
        removeAllViews();
        addView(adView);
    }
}
