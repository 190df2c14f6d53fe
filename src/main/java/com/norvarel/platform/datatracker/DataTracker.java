package com.norvarel.platform.datatracker;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.service.QKServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Event reporting: track() queues an event, posted with the others when the strategy's batch is
 * full or its period ends; trackImmediate() posts it at once. Events go as a JSON array to the
 * provider's server address; without a provider they are dropped.
 */
public class DataTracker {

    /**
     * Touched only inside the synchronized enqueue and flush, which share the class lock.
     */
    private static final List<JSONObject> QUEUE = new ArrayList<>();
    /**
     * Started by the first track() and kept after that. The period is read only then, so a later
     * change to getPostPeriodSeconds has no effect.
     */
    private static ScheduledExecutorService timer;

    public static DataTrackerRequest newEvent() {
        return new DataTrackerRequest();
    }

    private static IDataTrackerProvider provider() {
        IDataTrackerProvider provider = QKServiceManager.get(IDataTrackerProvider.class);
        if (provider == null) Logger.e("DataTracker", "no IDataTrackerProvider registered");
        return provider;
    }

    private static synchronized void enqueue(IDataTrackerProvider provider, JSONObject event) {
        IStrategy strategy = provider.getTrackerStrategy();
        QUEUE.add(event);
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
            long period = strategy.getPostPeriodSeconds();
            // The first timed post comes one period after the first event. The period must be
            // above 0, or scheduleAtFixedRate throws.
            timer.scheduleAtFixedRate(() -> flush(provider), period, period, TimeUnit.SECONDS);
        }
        // Flushes on the caller's thread while the lock is held. With a batch count of 1 or less,
        // every event posts at once.
        if (QUEUE.size() >= strategy.getBatchEventCount()) flush(provider);
    }

    private static synchronized void flush(IDataTrackerProvider provider) {
        // Must be at least 1; with 0 the batch is empty, the queue never shrinks and the loop
        // never ends. Example: 25 queued with max 10 posts 10, 10, then 5.
        int max = provider.getTrackerStrategy().getPostMaxEventCount();
        while (!QUEUE.isEmpty()) {
            List<JSONObject> batch = new ArrayList<>(QUEUE.subList(0, Math.min(max, QUEUE.size())));
            // Removed before posting, so each event is sent once; a failed post is only logged and
            // its events are gone.
            QUEUE.subList(0, batch.size()).clear();
            // postString is called with the class lock held, so track() on other threads waits
            // until it returns.
            post(provider, batch);
        }
    }

    private static void post(IDataTrackerProvider provider, List<JSONObject> events) {
        // No params; the body is the events as one JSON array.
        provider.postString(provider.getServerAddress(), null, new JSONArray(events).toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(int httpCode, String response) {
            }

            @Override
            public void onFailed(String message, Throwable e) {
                Logger.e("DataTracker", "post failed: " + e);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static class DataTrackerRequest {

        private final JSONObject event = new JSONObject();

        /**
         * org.json drops the key when the value is null, so extendInfo(null) leaves extend_info
         * out.
         */
        private DataTrackerRequest put(String key, Object value) {
            try {
                event.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public DataTrackerRequest event(String event) {
            return put("event", event);
        }

        public DataTrackerRequest page(String page) {
            return put("page", page);
        }

        public DataTrackerRequest platform(String platform) {
            return put("platform", platform);
        }

        public DataTrackerRequest app(String app) {
            return put("app", app);
        }

        public DataTrackerRequest topic(String topic) {
            return put("topic", topic);
        }

        public DataTrackerRequest extendInfo(Map<String, String> extendInfo) {
            return put("extend_info", extendInfo == null ? null : new JSONObject(extendInfo));
        }

        private JSONObject build(IDataTrackerProvider provider) {
            put("app_name", provider.getAppName());
            put("member_id", provider.getMemberId());
            // These are set when the event is tracked, not when it is posted, and they replace any
            // values set earlier under the same keys.
            return put("time", provider.getGlobalTimestamp()).event;
        }

        public void track() {
            IDataTrackerProvider provider = provider();
            // The provider is looked up on every call; with none, the event is dropped after the
            // error log.
            if (provider != null) enqueue(provider, build(provider));
        }

        public void trackImmediate() {
            IDataTrackerProvider provider = provider();
            if (provider == null) return;
            List<JSONObject> one = new ArrayList<>();
            one.add(build(provider));
            // Skips the queue, the lock and the batch count.
            post(provider, one);
        }
    }
}
