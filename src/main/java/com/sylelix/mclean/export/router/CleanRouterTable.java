/*
 * Route path constants for the clean module's screens, used by CleanServiceUtil to build
 * navigation requests. Each string must match the path its target screen registers with the
 * router, or navigation will not reach it.
 */
package com.sylelix.mclean.export.router;

public class CleanRouterTable {

    public static final String ROUTE_PATH_CLEAN = "/clean/trash";
    public static final String ROUTE_PATH_SPEEDUP = "/clean/speedup";

    public static final String ROUTER_PATH_VIRUS = "/clean/virus";
    public static final String ROUTER_PATH_VIRUS_RESULT = "/clean/virus/result";

    public static final String ROUTER_PATH_TEMPERATURE = "/clean/temperature";
    public static final String ROUTER_PATH_TEMPERATURE_RESULT = "/clean/temperature/result";
    public static final String ROUTER_PATH_TEMPERATURE_SNOW = "/clean/temperature/snow";
    public static final String ROUTER_PATH_TEMPERATURE_FINISH = "/clean/temperature/finish";
}
