package com.sylelix.lib.base.router;

/**
 * 路由指示表
 *
 */
public class BaseRouterTable {

    /**
     * 清理服务
     */
    public static final String ROUTER_PATH_BASE_CLEAN = "/clean/baseservice";

    /**
     * 检测升级处理
     */
    public static final String ROUTER_PATH_UPGRADE = "/setting/upgrade";

    /**
     * 热修复初始化
     */
    public static final String ROUTER_PATH_HOOK = "/hook/init";

    /**
     * 设置页
     */
    public static final String ROUTER_PATH_SETTING = "/setting/main";

    /**
     * 关于我们
     */
    public static final String ROUTER_PATH_ABOUT = "/setting/about";

    /**
     * 清理页
     */
    public static final String ROUTER_PATH_CLEAN = "/clean/clean";

    /**
     * 任务页
     */
    public static final String ROUTER_PATH_TASK_WEB = "/task/web";

    /**
     * 签到详情页
     */
    public static final String ROUTER_PATH_SIGN_TASK_WEB = "/task/signdetail";

    /**
     * 广告商业化
     */
    public static final String ROUTER_PATH_AD = "/ad/bis";
}
