/*
 * Replaces the toolbar's own title and navigation views with an inflated layout that holds a
 * Fresco image view and a text view. The standard title and navigation-icon setters are sent to
 * those views. initView runs in every constructor after super. It sets the content insets to zero
 * so the layout spans the full width, then adds the layout at MATCH_PARENT size. A click on the
 * icon goes to the listener stored by setNavigationListener. setTitleGravity edits RelativeLayout
 * rules, so the title's parent must be a RelativeLayout.
 */
package com.sylelix.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sylelix.lib.base.R;

public class ToolbarWidget extends Toolbar {
    private SimpleDraweeView mIconView;
    private AppCompatTextView mTitleView;
    private OnClickListener mIconListener;

    public ToolbarWidget(Context context) {
        super(context);
        initView(context);
    }

    public ToolbarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolbarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);

        //init view
        View parent = LayoutInflater.from(context).inflate(R.layout.common_tool_bar_custom, null);
        this.mIconView = parent.findViewById(R.id.common_tool_bar_left_icon);
        // The back icon is shown until a setNavigationIcon overload replaces it.
        this.mIconView.setImageResource(R.mipmap.common_back_white_icon);
        // The listener is read at click time, so setNavigationListener works whether it is called
        // before or after this, and a null listener makes the click do nothing.
        this.mIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIconListener != null) {
                    mIconListener.onClick(v);
                }
            }
        });
        this.mTitleView = parent.findViewById(R.id.common_tool_bar_title);
        this.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        // The Toolbar superclass constructor can call setTitle from the title XML attribute before
        // initView has set mTitleView. That call returns here, so such a title is dropped.
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    /**
     * Each case clears the rules it conflicts with (value 0) and sets the ones it needs (-1,
     * RelativeLayout.TRUE). Example: Gravity.LEFT removes ALIGN_PARENT_RIGHT and CENTER_IN_PARENT,
     * then adds ALIGN_PARENT_LEFT and CENTER_VERTICAL. Any other value, such as Gravity.START or
     * LEFT|TOP, matches no case and leaves the layout unchanged.
     */
    public void setTitleGravity(int gravity) {
        switch (gravity) {
            case Gravity.LEFT: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                mTitleView.setLayoutParams(layoutParams);
                break;
            }
            case Gravity.RIGHT:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                mTitleView.setLayoutParams(layoutParams);
                break;
            // CENTER also clears CENTER_VERTICAL, since CENTER_IN_PARENT centres the title on both
            // axes.
            case Gravity.CENTER: {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                mTitleView.setLayoutParams(layoutParams1);
                break;
            }
            default:
                break;
        }
    }

    public void setTitleColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

    public void setTitleSize(int sizeRes) {
        // The int is used directly as a size in pixels, not looked up as a dimension resource.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeRes);
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        // This is the same early return as in setTitle: the superclass constructor may pass in a
        // drawable from the navigationIcon attribute before mIconView exists.
        if (mIconView == null) {
            return;
        }
        mIconView.setImageDrawable(icon);
    }

    @Override
    public void setNavigationIcon(int resId) {
        // Loads the resource through a Fresco image request instead of setImageResource.
        ImageRequest uri = ImageRequestBuilder.newBuilderWithResourceId(resId).build();
        mIconView.setImageRequest(uri);
    }

    public void setNavigationIcon(String url) {
        mIconView.setImageURI(url);
    }

    public void setNavigationRoundIcon(String url) {
        // Turns on circular rounding. The rounding stays on the view's hierarchy, so later loads
        // through any other overload are also rounded.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0f);
        roundingParams.setRoundAsCircle(true);
        mIconView.getHierarchy().setRoundingParams(roundingParams);
        mIconView.setImageURI(url);
    }

    public void setNavigationIconVisibility(int visibility) {
        mIconView.setVisibility(visibility);
    }

    public void setNavigationListener(OnClickListener listener) {
        this.mIconListener = listener;
    }
}
