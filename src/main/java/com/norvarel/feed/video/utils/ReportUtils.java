/*
 * Builds analytics events for the feed and sends them through DataTracker. Each public method
 * fills a string map, mostly with MapUtils, adding video fields such as gid, collection_id, type
 * (1 inside a collection, 2 otherwise) and tab. It then calls onEvent, which fixes the platform,
 * app id and topic. maybeReport also keeps per-model flags and the last play time on
 * ShortVideoItemModel, so each once-only event goes out at most once per model. Its return value
 * tells the caller when the ad load time has been used.
 */
package com.norvarel.feed.video.utils;

import android.os.SystemClock;
import android.util.Log;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.log.LogUtils;

import java.util.HashMap;

public class ReportUtils {

    /**
     * 按钮状态，点亮及取消
     */
    private final static String CARD_BTN_STATUS_EVENT = "3504";
    /**
     * 视频播放监测事件
     */
    private final static String CPC_VIDEO_ERROR_EVENT = "3505";
    /**
     * 一个视频tab页展示时长
     */
    private final static String CPC_VIDEO_TIME_EVENT = "3506";

    /**
     * Default topic, which onEvent uses when the configured topic is empty.
     */
    public final static String TOPIC = "log_zt_nrzt_amazing_feed";
    public static final String PLATFORM = "android";
    /**
     * Return values of maybeReport; RESET_ADTIME comes only from event 1305 on an ad item with a
     * positive lastLoadTime.
     */
    public static final int NO_OPS = 0;
    public static final int RESET_ADTIME = 1;


    /**
     * 按钮状态事件
     */
    public static void uploadCardBtnStatusEvent(String pageId, String cardId, String status) {
        HashMap<String, String> map = MapUtils.init()
                .put("status", status)
                .build();
        onEvent(pageId, CARD_BTN_STATUS_EVENT, map);
    }

    /**
     * 视频tab页展示时长事件
     */
    public static void uploadPageShowTime(long time) {
        HashMap<String, String> map = MapUtils.init()
                .put("time", time)
                .build();
        onEvent("1", CPC_VIDEO_TIME_EVENT, map);
    }

    /**
     * 视频播放失败事件
     */
    public static void uploadVideoErrorEvent(String erroInfo) {
        HashMap<String, String> map = MapUtils.init()
                .put("type", erroInfo)
                .build();
        onEvent("1", CPC_VIDEO_ERROR_EVENT, map);
    }

    /**
     * 带有videoInfo的事件上报
     */
    public static void commonWithVideoInfoEventReport(String pageId, String eventId, ShortVideoItemModel model, MapUtils mapUtils) {
        // A map passed in by the caller keeps its own entries and gets the video fields added on
        // top; without a model, only those entries are sent.
        if (mapUtils == null) {
            mapUtils = MapUtils.init();
        }
        if (model != null) {
            mapUtils.put("gid", model.getGid());
            mapUtils.put("gid", model.getGid());
            if (model.getCollectionId() != 0) {
                mapUtils.put("collection_id", model.getCollectionId());
                mapUtils.put("type", 1);
            } else {
                mapUtils.put("type", 2);
            }
            mapUtils.put("tab", model.sourceType);
        }
        onEvent(pageId, eventId, mapUtils.build());
    }

    /**
     * 视频播放监测事件
     */
    public static void videoEventReport(String pageId, String eventId, ShortVideoItemModel model, MapUtils mapUtils) {
        // Unlike commonWithVideoInfoEventReport, a missing model drops the event entirely and only
        // logs an error.
        if (model == null) {
            FeedLog.log(Log.ERROR, "currentModel null", null);
            return;
        }
        if (mapUtils == null) {
            mapUtils = MapUtils.init();
        }
        mapUtils.put("videoDuration", model.getVideoDuration());
        mapUtils.put("gid", model.getGid());

        if (model.getCollectionId() != 0) {
            mapUtils.put("collection_id", model.getCollectionId());
            mapUtils.put("type", 1);
        } else {
            mapUtils.put("type", 2);
        }
        // request_id is added only when the model has one, so no empty value is sent for it.
        if (model.getIdForAlgorithm() != null) {
            mapUtils.put("request_id", model.getIdForAlgorithm());
        }
        mapUtils.put("tab", model.sourceType);
        onEvent(pageId, eventId, mapUtils.build());
    }

    /**
     * 广告上报统一处理
     *
     * @param eventId      事件ID
     * @param model        短视频model
     * @param playTime     当前播放时间(s)
     * @param duration     视频总长度(s)
     * @param lastLoadTime 广告渲染成功时间
     * @return NO_OPS 或 RESET_ADTIME
     */
    public static int maybeReport(String eventId, ShortVideoItemModel model, long playTime, long duration, long lastLoadTime) {
        if (model == null) {
            return NO_OPS;
        }
        // itemType 2: 视频条目
        if (model.getItemType() == 2 && (model.hasStart || "1002".equals(eventId))) {
            MapUtils mapUtils = MapUtils.init()
                    .put("gid", Long.toString(model.getGid()));
            if (model.getCollectionId() != 0) {
                mapUtils.put("collection_id", model.getCollectionId());
                mapUtils.put("type", 1);
            } else {
                mapUtils.put("type", 2);
            }

            if (model.getIdForAlgorithm() != null) {
                mapUtils.put("request_id", model.getIdForAlgorithm());
            }
            mapUtils.put("tab", model.sourceType);

            if ("1002".equals(eventId)) {
                // Flags on the model keep each once-only event (1002, 1101, 1102, 1103) from being
                // sent twice for the same item, even when this is called on every progress tick.
                if (!model.hasEffectiveExposure) {
                    onEvent("1", "1002", mapUtils.build());
                    model.hasEffectiveExposure = true;
                }
                return NO_OPS;
            }

            if ("1101".equals(eventId)) {
                if (!model.hasReportStartPv) {
                    onEvent("1", "1101", mapUtils.build());
                    model.hasReportStartPv = true;
                }
                return NO_OPS;
            }

            if ("1102".equals(eventId)) {
                if (!model.hasReportReadPv) {
                    // Sent once the item has played for at least 4 seconds.
                    if (playTime >= 4) {
                        onEvent("1", "1102", mapUtils.build());
                        model.hasReportReadPv = true;
                    }
                }
                return NO_OPS;
            }

            if ("1103".equals(eventId)) {
                if (!model.hasEffectiveReadPv) {
                    // Sent at 12 seconds of play or at 80% of the duration, whichever is reached
                    // first; for example, duration 10 and playTime 8 give 0.8 and report. A
                    // duration of 0 or less leaves only the 12-second rule.
                    if (playTime >= 12 || (duration > 0 && playTime / (float) duration >= 0.8f)) {
                        onEvent("1", "1103", mapUtils.build());
                        model.hasEffectiveReadPv = true;
                    }
                }
                return NO_OPS;
            }

            if ("1201".equals(eventId)) {
                // Progress is reported only when playTime has moved past the last reported value.
                // For example, after 3 was reported, a tick of 3 or 2 is skipped and a tick of 5
                // is sent.
                if (playTime > model.lastPlayTime) {
                    onEvent("1", "1201",
                            mapUtils.put("playTime", Long.toString(playTime))
                                    .put("timenow", Long.toString(System.currentTimeMillis()))
                                    .build());
                    model.lastPlayTime = playTime;
                }
                return NO_OPS;
            }

            // These three events are sent every time they are called, with no once-only flag.
            if ("1301".equals(eventId)) {
                onEvent("1", eventId, mapUtils.build());
                return NO_OPS;
            }
            if ("1302".equals(eventId)) {
                onEvent("1", eventId, mapUtils.build());
                return NO_OPS;
            }
            if ("1303".equals(eventId)) {
                onEvent("1", eventId, mapUtils.build());
                return NO_OPS;
            }
        }

        // itemType 0: 广告条目
        if (model.getItemType() == 0) {
            // The ad impression is sent once per ad model; a repeat call falls through to the 1305
            // check and ends as NO_OPS.
            if ("1304".equals(eventId) && !model.hasReportAdPv) {
                onEvent("1", "1304",
                        MapUtils.init().put("adID", Long.toString(model.getAdId())).build());
                model.hasReportAdPv = true;
                return NO_OPS;
            }

            if ("1305".equals(eventId)) {
                // Reports the time since the ad was rendered, measured on the uptime clock, as
                // token; for example, lastLoadTime 5000 and uptime 8000 send 3000. A difference of
                // zero or less sends nothing but still returns RESET_ADTIME, and a lastLoadTime of
                // 0 or less returns NO_OPS.
                if (lastLoadTime > 0) {
                    long demo = SystemClock.uptimeMillis() - lastLoadTime;
                    if (demo <= 0) {
                        return RESET_ADTIME;
                    }
                    onEvent("1", "1305",
                            MapUtils.init().put("adID", Long.toString(model.getAdId()))
                                    .put("token", Long.toString(demo))
                                    .build());
                    return RESET_ADTIME;
                }
            }
        }

        return NO_OPS;
    }

    public static void TabClickEvent(String pageId, String eventId, int position, HashMap<String, String> mapUtils) {
        if (mapUtils == null) {
            // A map that is passed in is changed in place by adding location, so the caller's map
            // keeps that entry afterwards.
            mapUtils = MapUtils.init().put("location", position).build();
        } else {
            mapUtils.put("location", Integer.toString(position));
        }
        onEvent(pageId, eventId, mapUtils);
    }

    public static void PageShowEvent(String pageId, String eventId, HashMap<String, String> mapUtils) {
        onEvent(pageId, eventId, mapUtils);
    }

    public static void onEvent(String pageId, String eventId, HashMap<String, String> cotent) {
        DataTracker.DataTrackerRequest request = DataTracker.newEvent()
                .event(eventId)
                .page(pageId)
                .platform(PLATFORM)
                .app(FeedConfig.getNativeId())
                .extendInfo(cotent);
        // Only an exactly empty configured topic selects the default TOPIC; any other value is
        // used as given.
        if ("".equals(FeedConfig.getDataTrackerTopic())) {
            request.topic(TOPIC);
        } else {
            request.topic(FeedConfig.getDataTrackerTopic());
        }

        // Debug mode sends with trackImmediate; otherwise track is used, which the log line marks
        // as delayed.
        if (FeedConfig.isDebug()) {
            LogUtils.d("ReportUtils", "page=" + pageId + "event=" + eventId + "content=" + (cotent != null ? cotent.toString() : "null"));
            request.trackImmediate();
        } else {
            LogUtils.d("ReportUtils", "page=" + pageId + "delay event=" + eventId + "content=" + (cotent != null ? cotent.toString() : "null"));
            request.track();
        }

    }

    public static void sendBuginfo(String pageId, String event, String type, HashMap<String, String> params) {
        // params may be null, in which case a new map is made; a map from the caller is changed in
        // place with isNetworkConnected and subevent.
        params = addExtendInfo(params);
        params.put("subevent", type);
        ReportUtils.onEvent(pageId, event, params);
    }

    private static HashMap<String, String> addExtendInfo(HashMap<String, String> params) {
        if (params == null) {
            // Network state is read at call time and stored as "true" or "false".
            params = MapUtils.init().put("isNetworkConnected", NetworkUtil.isNetworkConnected(FeedConfig.getApplication())).build();
        } else {
            params.put("isNetworkConnected", Boolean.toString(NetworkUtil.isNetworkConnected(FeedConfig.getApplication())));
        }
        return params;
    }
}
