/*
 * Buffers statistic events in a local SQLite store and uploads them in batches. The onEvent
 * overloads pass each event to a single-thread worker, which builds the event and saves it through
 * StatisticDatabaseManager. post() re-arms a one-minute timer and, when no upload is running,
 * schedules READ_AND_POST_ACTION on EventConstants.DB_SCHEDULER. That action reads up to 50 rows,
 * posts them as a JSON array, and on success deletes them and runs again. A failure or an empty
 * read clears isPosting, so the next post() can start a new chain.
 */
package com.norvarel.qukan.lib.statistic;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.qukan.basic.QkAppProps;
import com.norvarel.qukan.lib.Modules;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

class DelayStatisticService implements StatisticService {

    /**
     * 定时器扫本地事件的时间间隔
     */
    public static int AUTO_POST_STEP = 1000 * 60;

    /**
     * Guards against running two read-and-post chains at once. post() sets it, and it is cleared
     * only when a pass ends in failure, finds no rows or finds no Application.
     */
    private AtomicBoolean isPosting = new AtomicBoolean(false);

    /**
     * One core thread and an unbounded queue, so events are built and saved one at a time, in the
     * order onEvent was called, off the caller's thread.
     */
    private ThreadPoolExecutor eventTransformWorker = new ThreadPoolExecutor(
            1, 1, 24, TimeUnit.HOURS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setName("event_trans_worker_delay");
                    return t;
                }
            });

    /**
     * Runs one pass of the upload loop. After each successful post, onPostSuccess deletes the sent
     * rows and runs this action again, so the table drains batch by batch until query returns
     * nothing.
     */
    private Runnable READ_AND_POST_ACTION = new Runnable() {

        // Captured when the service is built. It is fetched again at run time if it was still null
        // then.
        Application app = App.get();

        @Override
        public void run() {
            if (app == null) {
                if ((app = App.get()) == null) {
                    isPosting.set(false);
                    return;
                }
            }
            // 最多一次发50个，发送成功后继续读取剩下的数据
            final List<NewReportEvent> entryList = StatisticDatabaseManager.instance(app).query(50);

            // query returns null both for an empty table and on a read error. Either way the pass
            // goes to onPostSuccess, which stops the loop and clears isPosting.
            if (entryList == null || entryList.isEmpty()) {
                onPostSuccess(entryList);
                return;
            }

            String body;

            try {
                JSONArray jsonArray = new JSONArray();

                for (NewReportEvent event : entryList) {
                    jsonArray.put(new JSONObject(event.toJson()));
                }

                body = jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
                onPostFailed(entryList, e);
                return;
            }

            // A failure here clears isPosting and leaves the rows in the table for a later pass.
            if (TextUtils.isEmpty(body)) {
                Logger.e("Statistic", "build report events content failed, body = null");
                onPostFailed(entryList, new NullPointerException(""));
                return;
            }

            /**
             * 取当前最先存缓存区数据的版本
             */
            NewReportEvent currentVersionInfo = entryList.get(0);
            // query returns only rows that share one version name, so the first row's version is
            // sent in the headers for the whole batch.
            HashMap<String, String> headParams = StatisticsUtil.getPostHead(currentVersionInfo.getVersionCode(), currentVersionInfo.getVersionName());

            if (QkAppProps.isDebugMode()) {
                Logger.e("Report", "上报：" + body);
            }

            Modules.napi().postString(StatisticsCfg.URL_NEW_REPORT, headParams, body, new StringRequestHandler() {

                @Override
                public void onSuccess(HttpRequest request, int statusCode, String s) {
                    // Any status outside 200..299 counts as a failure. For example, a 304 goes to
                    // onPostFailed and the rows stay stored.
                    if ((statusCode < HttpURLConnection.HTTP_OK) || (statusCode >= 300)) {
                        Logger.d("Statistic", "onFailed  statusCode:" + statusCode + ", response:" + s);
                        Exception e = new Exception("Statistic StatusCode: " + statusCode + ", failed");
                        onPostFailed(entryList, e);
                        return;
                    }
                    Logger.d("Statistic", "onSuccess " + s);
                    onPostSuccess(entryList);

                }

                @Override
                public void onFailed(HttpRequest request, String errorMessage, Throwable throwable) {
                    Logger.d("Statistic", "onFailed " + errorMessage);
                    onPostFailed(entryList, throwable);
                }

                @Override
                public void onCancel(HttpRequest request) {
                    // Cancellation is handled like a failure; the rows stay for a later retry.
                    Logger.d("Statistic", "onCancel");
                    onPostFailed(entryList, new Exception("Statistic post cancelled"));
                }
            });
        }
    };

    private HandlerThread handlerThread;
    /**
     * Runs on handlerThread and holds the single pending timer callback.
     */
    private Handler scheduleHandler;

    DelayStatisticService() {
        handlerThread = new HandlerThread("event_post_scheduler", 1);
        handlerThread.start();
        scheduleHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Removing every pending callback first keeps at most one timer queued. Each post() therefore
     * pushes the next automatic post a full AUTO_POST_STEP away. The timer's own post() re-arms
     * it, so posting repeats every minute once started.
     */
    private synchronized void reSchedule() {
        scheduleHandler.removeCallbacksAndMessages(null);
        scheduleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Caught so that an exception from post() does not end the handler thread and
                    // stop the timer.
                    post();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, AUTO_POST_STEP);
    }

    @Override
    public void onEvent(final int cmd, final int action, final int metric, final Map<String, Object> params) {
        // The params map is not copied here. NewReportEvent.make reads it later on the worker
        // thread.
        eventTransformWorker.execute(new Runnable() {
            @Override
            public void run() {
                realEvent(NewReportEvent.make(cmd, action, metric, params));
            }
        });
    }

    @Override
    public void onEvent(final int cmd, final int action, final Map<String, Object> params) {
        eventTransformWorker.execute(new Runnable() {
            @Override
            public void run() {
                realEvent(NewReportEvent.make(cmd, action, params));
            }
        });
    }

    @Override
    public void onEvent(final int cmd, final Map<String, Object> params) {
        eventTransformWorker.execute(new Runnable() {
            @Override
            public void run() {
                realEvent(NewReportEvent.make(cmd, params));
            }
        });
    }

    @Override
    public void onEvent(final NewReportEvent event) {
        eventTransformWorker.execute(new Runnable() {
            @Override
            public void run() {
                realEvent(event);
            }
        });
    }

    /**
     * Logs the event and then queues it for storage. If no Application is available, the event is
     * dropped.
     */
    private void realEvent(NewReportEvent event) {
        logReportInfo(event);

        Application app = App.get();
        if (app == null) {
            return;
        }

        StatisticDatabaseManager.instance(app).saveLocal(event);
    }


    @Override
    public void post() {
        // Re-arming comes before the isPosting check, so the timer moves forward even when this
        // request is ignored.
        reSchedule();

        // compareAndSet lets only one caller start a chain. A concurrent caller just logs and
        // returns.
        if (isPosting.compareAndSet(false, true)) {
            EventConstants.DB_SCHEDULER.createWorker().schedule(READ_AND_POST_ACTION);
        } else {
            Logger.d("Statistic", "Try to post statistic when app is posting!!!" +
                    "ignore this request!!!");
        }
    }

    /**
     * 行为内容日志上报
     *
     * @param event
     */
    private void logReportInfo(NewReportEvent event) {
        if (!App.debug) return;
        try {
            Logger.d("Statistic", "Track: " + event.toJson());
        } catch (Exception e) {
            //no op
        }
    }

    /**
     * The delete and the next pass run in one task on DB_SCHEDULER, so the rows are gone before
     * the next query runs. Without this order, the same rows would be read and sent again.
     */
    private void onPostSuccess(final List<NewReportEvent> entryList) {
        final Application app;
        if ((app = App.get()) == null) {
            isPosting.set(false);
            return;
        }
        if (entryList == null || entryList.isEmpty()) {
            isPosting.set(false);
            return;
        }
        EventConstants.DB_SCHEDULER.createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                StatisticDatabaseManager.instance(app).getDeleteAction(entryList).run();
                READ_AND_POST_ACTION.run();
            }
        });
    }

    private void onPostFailed(final List<NewReportEvent> list, Throwable e) {
        // Only the flag is reset. The rows remain stored and are retried by the next post() or
        // timer tick.
        isPosting.set(false);
    }
}
