package com.sylelix.shortvideo.widget.floatv;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fluent interface: attach, detach, the setters, add and remove all return the FloatingView, so
 * calls can be chained. Use the layout-id customView only for an icon-only view; any other custom
 * layout must be passed as a FloatingMagnetView subclass.
 */
public interface IFloatingView {

    /**
     * 将View 添加到指定Activity的根布局上(显示)
     *
     * @param activity activity
     * @return this
     */
    FloatingView attach(Activity activity);

    /**
     * 将View 添加到指定的FrameLayout上(显示)
     *
     * @param container FrameLayout
     * @return this
     */
    FloatingView attach(FrameLayout container);

    /**
     * 将View从指定的FrameLayout移除(不显示)
     *
     * @param container FrameLayout
     * @return this
     */
    FloatingView detach(FrameLayout container);

    /**
     * 将View从指定Activity移除(不显示)
     *
     * @param activity activity
     * @return this
     */
    FloatingView detach(Activity activity);

    /**
     * 将自定义的悬浮View对象添加到系统
     *
     * @param customView 继承 FloatingMagnetView
     * @return this
     */
    FloatingView customView(FloatingMagnetView customView);

    /**
     * 指定悬浮View的布局样式
     *
     * @param layoutId 当只需要一个Icon图标时使用，其他情况均需要是继承 FloatingMagnetView。
     * @return this
     */
    FloatingView customView(int layoutId);

    /**
     * 指定悬浮View的主题Icon
     *
     * @param iconRes 图标资源Id
     * @return this
     */
    FloatingView icon(int iconRes);

    /**
     * 指定悬浮Layout params
     *
     * @param params params
     * @return this
     */
    FloatingView layoutParams(ViewGroup.LayoutParams params);

    /**
     * 指定悬浮监听器
     *
     * @param listener listener
     * @return this
     */
    FloatingView listener(MagnetViewListener listener);

    /**
     * 添加悬浮View
     *
     * @return this
     */
    FloatingView add();

    /**
     * 移除悬浮View
     *
     * @return this
     */
    FloatingView remove();

    /**
     * 获取当前的悬浮View
     *
     * @return 当前的悬浮View
     */
    FloatingMagnetView getView();
}
