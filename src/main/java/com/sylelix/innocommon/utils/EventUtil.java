package com.sylelix.innocommon.utils;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.sylelix.innocommon.bean.DeviceInfo;
import com.sylelix.innocommon.bean.TrackerInfo;
import com.sylelix.innocommon.constant.Constant;
import com.sylelix.innocommon.filter.FilterManager;
import com.sylelix.innocommon.http.HttpConnection;
import com.sylelix.innocommon.http.callback.IHttpCallback;
import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.model.ShareReferenceUtily;
import com.sylelix.innocommon.utils.upload.UploadSQLiteDataHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues the recorded events and sends them. An event goes into the buffer of
 * ShareReferenceUtily, which is sent as one request every Option interval; a batch that can't be
 * sent is stored in the database, and the stored rows follow the next batch that gets through.
 * Filter events are masked and wait in their own queue. All sending runs on one thread, in order.
 */
public class EventUtil {
    /**
     * The handler is created lazily on its own HandlerThread. One looper keeps saving and
     * uploading in order.
     */
    private static UploadSQLiteDataHandler handler;
    /**
     * This is true while a FLUSH is posted. Events that arrive in the meantime join that batch
     * instead of posting another.
     */
    private static boolean pending;

    private static final Runnable FLUSH = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    /**
     * The method is synchronized so that sequence numbers are unique and rise in call order.
     */
    public static synchronized void setAction(Context context, TrackerInfo info) throws JSONException {
        Constant.ACTION_SEQ++;
        // The sequence is saved under "@_seq" for every event, before the event is built.
        Tools.setSharedPreferencesData(context, "@_seq", String.valueOf(Constant.ACTION_SEQ));
        info.setAction_seq(String.valueOf(Constant.ACTION_SEQ));
        info.setSession_id(Constant.SESSION_ID);
        JSONObject event = info.toJsonObject();
        if (info.getFilter() != null) {
            // Filter events never enter the timed buffer. They go to the handler's own queue.
            mask(event);
            event.put("@_filter", info.getFilter());
            send(UploadSQLiteDataHandler.SAVE_FILTER, event.toString());
            if (InnoMainImpl.getOption().isFilterUploadAtTime()) {
                uploadFilter(context);
            }
            return;
        }
        // Each event is handed over wrapped as {"events":[event]}.
        ShareReferenceUtily.saveEventData(new JSONObject().put("events", new JSONArray().put(event)).toString());
        // Only the first event after a flush starts the timer. With interval 10, events at 0 s and
        // 4 s both go out in the flush at 10 s.
        if (!pending) {
            pending = true;
            handler().postDelayed(FLUSH, InnoMainImpl.getOption().getInterval() * 1000L);
        }
    }

    public static void uploadFilter(Context context) {
        send(UploadSQLiteDataHandler.UPLOAD_FILTER, null);
    }

    /**
     * The common block of an upload: the caller's common data and custom values, then the device
     * and user.
     */
    public static Map<String, String> getCommon(Context context) {
        // Later puts win, so the SDK's "@_" values overwrite any key of the same name from
        // commonData or cp.
        Map<String, String> common = new HashMap<>();
        if (Constant.commonData != null) {
            common.putAll(Constant.commonData);
        }
        DeviceInfo info = InnoMainImpl.getInfo();
        // Values go through String.valueOf, so a null value becomes the text "null".
        for (Map.Entry<String, Object> e : info.getCp().entrySet()) {
            common.put(e.getKey(), String.valueOf(e.getValue()));
        }
        common.put("@_cid", info.getCid());
        common.put("@_ch", info._ch);
        common.put("@_uid", info._member_id);
        common.put("@_open_id", info._openId);
        common.put("@_oaid", InnoMainImpl.getOaId());
        common.put("@_device_id", info.getValue());
        common.put("@_os", "android");
        common.put("@_sv", info.getSv());
        common.put("@_package", context.getPackageName());
        return common;
    }

    /**
     * Masks each value that the caller gave (the SDK's own keys start with "@_") and lists the
     * types of the rules that changed any under "@_filter_type".
     */
    private static void mask(JSONObject event) throws JSONException {
        // The set is sorted and has no duplicates, so "@_filter_type" is stable. For example,
        // "a,b" comes out whichever order the types were found in.
        TreeSet<String> types = new TreeSet<>();
        // The loop only replaces values of existing keys, which leaves the key set unchanged.
        // "@_filter_type" is added after the loop ends.
        for (Iterator<String> keys = event.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("@_")) {
                Pair<String, String> masked = FilterManager.getInstance().filterString(event.getString(key));
                event.put(key, masked.first);
                if (!masked.second.isEmpty()) {
                    types.add(masked.second);
                }
            }
        }
        event.put("@_filter_type", TextUtils.join(",", types));
    }

    static synchronized void send(int what, Object obj) {
        // Messages are handled one at a time on "inno_upload", in the order they were posted.
        handler().obtainMessage(what, obj).sendToTarget();
    }

    private static synchronized UploadSQLiteDataHandler handler() {
        if (handler == null) {
            // getLooper waits until the started thread has its looper, so the handler is never
            // built on a null looper.
            HandlerThread thread = new HandlerThread("inno_upload");
            thread.start();
            handler = new UploadSQLiteDataHandler(thread.getLooper());
        }
        return handler;
    }

    private static void flush() {
        synchronized (EventUtil.class) {
            // pending is cleared first, under the lock that setAction holds. An event that arrives
            // during the upload then schedules a new flush.
            pending = false;
        }
        try {
            // flush runs on the handler thread, so the request is made synchronously there and the
            // next message waits for it.
            JSONObject post = new JSONObject().put("common", new JSONObject(getCommon(InnoMainImpl.getContext())));
            String events = ShareReferenceUtily.getEventData();
            // When nothing is buffered, no request is made, and the stored rows wait for a later
            // successful batch.
            if (TextUtils.isEmpty(events)) {
                return;
            }
            final String json = post.put("events", new JSONArray(events)).toString();
            HttpConnection.getInstanse().getHttpService(ServiceAddress.autoDeviceInfo, "POST", json, null).Syncexcute(new IHttpCallback<String>() {
                @Override
                public void success(String s) {
                    // A successful batch triggers sending of the stored rows.
                    send(UploadSQLiteDataHandler.UPLOAD, null);
                }

                @Override
                public void fail(String s) {
                    // The whole request, common block included, is stored. A retry therefore
                    // resends the old common data.
                    send(UploadSQLiteDataHandler.SAVE, json);
                }

                @Override
                public void error(String s) {
                    send(UploadSQLiteDataHandler.SAVE, json);
                }
            });
        } catch (Exception e) {
            // Any failure before the request is made is only logged.
            Tools.e(e);
        }
    }
}
