/*
 * Holds the ARouter path for the short-video fragment; it must stay equal to the literal in
 * ShortXVideoFragment's @Route.
 */
package com.sylelix.shortvideo.export.router;

import com.sylelix.lib.base.router.BaseRouterTable;

public class ShortVideoRouterTable extends BaseRouterTable {

    /**
     * 短视频主页面
     */
    public static final String ROUTER_PATH_SHORT_VIDEO_FRAGMENT = "/shortvideo/fragment";

}
