/*
 * Looks up the short-video fragment through ARouter by its route path and casts the result to
 * BaseFragment. The path constant matches the @Route literal on ShortXVideoFragment.
 */
package com.sylelix.shortvideo.export;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.shortvideo.export.router.ShortVideoRouterTable;

public class ShortVideoServiceUtil {

    /**
     * 获取短视频主页面
     */
    public static BaseFragment navigateShortVideoFragment() {
        return (BaseFragment) ARouter.getInstance().build(ShortVideoRouterTable.ROUTER_PATH_SHORT_VIDEO_FRAGMENT).navigation();
    }

}
