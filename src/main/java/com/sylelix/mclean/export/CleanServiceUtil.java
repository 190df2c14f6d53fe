/*
 * Static entry points that open the clean module's screens through ARouter, each building a route
 * from a CleanRouterTable path and navigating to it. Two of them attach data to the route: a
 * scanned app count for the virus result screen and a list of parcelable apps for the temperature
 * result screen.
 */
package com.sylelix.mclean.export;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.mclean.export.bean.AppBean;
import com.sylelix.mclean.export.router.CleanRouterTable;

import java.util.ArrayList;

public class CleanServiceUtil {
    public static void navigateCleanTrash() {
        ARouter.getInstance().build(CleanRouterTable.ROUTE_PATH_CLEAN).navigation();
    }

    public static void navigateSpeedUp() {
        ARouter.getInstance().build(CleanRouterTable.ROUTE_PATH_SPEEDUP).navigation();
    }

    public static void navigateKillVirus() {
        ARouter.getInstance().build(CleanRouterTable.ROUTER_PATH_VIRUS).navigation();
    }

    /**
     * The count is passed under the extra key "appNum", so the target screen must read that same
     * key.
     */
    public static void navigateKillVirusResult(int num) {
        ARouter.getInstance().build(CleanRouterTable.ROUTER_PATH_VIRUS_RESULT)
                .withInt("appNum", num)
                .navigation();
    }

    public static void navigateTemperature() {
        ARouter.getInstance().build(CleanRouterTable.ROUTER_PATH_TEMPERATURE).navigation();
    }

    /**
     * The list travels under the key "apps" as parcelables, so AppBean's parcel format decides
     * what arrives.
     */
    public static void navigateTemperatureResult(ArrayList<AppBean> list) {
        ARouter.getInstance().build(CleanRouterTable.ROUTER_PATH_TEMPERATURE_RESULT)
                .withParcelableArrayList("apps", list)
                .navigation();
    }

    public static void navigateTemperatureSnow() {
        ARouter.getInstance().build(CleanRouterTable.ROUTER_PATH_TEMPERATURE_SNOW).navigation();
    }

    public static void navigateTemperatureFinish() {
        ARouter.getInstance().build(CleanRouterTable.ROUTER_PATH_TEMPERATURE_FINISH).navigation();
    }
}
