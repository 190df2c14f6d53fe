/*
 * Owns the local event store. A process-wide singleton writes events in batched transactions,
 * reads them back in upload batches, and deletes uploaded rows by _id. Writes go into saveQueue
 * and are flushed by tasks on EventConstants.DB_SCHEDULER, the same scheduler the delay service
 * uses for reads and deletes. The database is opened and closed around each operation. If a write
 * fails, the events are sent through StatisticService.NOW instead.
 */
package com.norvarel.qukan.lib.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class StatisticDatabaseManager {

    /**
     * getDeleteAction returns this for a null or empty list, so callers can always run the result.
     */
    private static Runnable EMPTY_ACTION = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Double-checked locking on the volatile field. Only the Context from the first call is used,
     * and later ones are ignored.
     */
    public static StatisticDatabaseManager instance(Context context) {

        if (instance != null) {
            return instance;
        }

        synchronized (StatisticDatabaseManager.class) {

            if (instance == null) {
                instance = new StatisticDatabaseManager(context);
            }
        }
        return instance;
    }

    private static volatile StatisticDatabaseManager instance;

    /**
     * Guarded by its own monitor. saveLocal fills it on the caller's thread, and flush tasks drain
     * it on the scheduler.
     */
    private final List<NewReportEvent> saveQueue = new LinkedList<>();

    private StatisticDatabaseManager(Context context) {
        databaseHelper = new StatisticDatabaseHelper(context, getDbName(context));
    }

    /**
     * In the main process the name is "statistic_all_new_log.db". In another process, for example
     * "app:push", it is "statistic_all_new_log.db_push".
     */
    private String getDbName(Context context){

        final String dbSuffix = ProcessUtil.runInMainProcess(context) ? "" : getProcessNameSuffix(App.getProcessName(context));

        return TextUtils.isEmpty(dbSuffix) ?
                StatisticDatabaseHelper.DB_NAME :
                StatisticDatabaseHelper.DB_NAME + "_" + dbSuffix;
    }

    private String getProcessNameSuffix(String processName) {

        if (TextUtils.isEmpty(processName)) {
            return "";
        }
        if (!processName.contains(":")) {
            return "";
        }
        try {
            // Takes the text after the last colon, so "a:b:c" gives "c". A name ending in ":"
            // gives an empty suffix and falls back to the base file.
            return processName.substring(processName.lastIndexOf(":") + 1, processName.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private StatisticDatabaseHelper databaseHelper;


    /**
     * 插入数据
     *
     * @param event
     */
    void saveLocal(final NewReportEvent event) {
        synchronized (saveQueue) {
            saveQueue.add(event);
        }

        // Every call schedules a task, but the first task to run takes everything queued. Later
        // tasks find the queue empty and return. Several events can therefore share one
        // transaction, still in call order.
        EventConstants
                .DB_SCHEDULER
                .createWorker()
                .schedule(new Runnable() {
                    @Override
                    public void run() {
                        List<NewReportEvent> list;
                        synchronized (saveQueue) {
                            if (saveQueue.isEmpty()) {
                                return;
                            }

                            list = new LinkedList<>(saveQueue);
                            saveQueue.clear();
                        }

                        if (list.isEmpty()) {
                            return;
                        }

                        StatisticDatabaseManager.this.internalSaveLocal(list);
                    }
                });


    }

    /**
     * One compiled INSERT is reused for all rows inside a single transaction. If any row throws,
     * endTransaction rolls back the whole batch and the catch sends every event to NOW, so no
     * event is both stored and sent at once.
     */
    private void internalSaveLocal(List<NewReportEvent> eventList) {

        if (eventList == null || eventList.isEmpty()) {
            return;
        }

        SQLiteStatement statement = null;
        SQLiteDatabase database = null;
        try {
            database = databaseHelper.getWritableDatabase();

            if (database == null || !database.isOpen()) {
                return;
            }

            statement = database.compileStatement(String.format(
                    "INSERT INTO %s(%s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    StatisticDatabaseHelper.TABLE_NAME,
                    StatisticDatabaseHelper.COLUMN_LOG_ID,
                    StatisticDatabaseHelper.COLUMN_CMD,
                    StatisticDatabaseHelper.COLUMN_ACTION_TIME,
                    StatisticDatabaseHelper.COLUMN_VERSION_NAME,
                    StatisticDatabaseHelper.COLUMN_VERSION_CODE,
                    StatisticDatabaseHelper.COLUMN_NETWORK_TYPE,
                    StatisticDatabaseHelper.COLUMN_DATA
            ));

            database.beginTransaction();
            try {

            for (NewReportEvent report : eventList) {
                // The bind indexes must follow the column order in the INSERT above. bindString
                // throws on null, which sends the whole batch down the immediate path.
                statement.bindString(1, report.getLogId());
                statement.bindLong(2, report.getCmd());
                statement.bindLong(3, report.getActionTime());
                statement.bindString(4, report.getVersionName());
                statement.bindString(5, String.valueOf(report.getVersionCode()));
                statement.bindString(6, report.getNetworkType());
                statement.bindString(7, report.toJson());
                statement.executeInsert();
                Logger.d("TAG6666", "video finish new new");

            }

            database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        } catch (Exception e) {
            // 写库失败时改为立即上报
            Logger.d("TAG6666", "video finish new new error");
            postToImmediate(eventList);

        } finally {
            // The database is closed after every batch. The next operation reopens it through the
            // helper.
            safeClose(statement);
            safeClose(database);
        }
    }

    private void postToImmediate(List<NewReportEvent> eventList) {
        for (NewReportEvent e : eventList){
            StatisticService.NOW.onEvent(e);
        }
    }

    /**
     * 读取本地数据并转为对象返回
     *
     * @return 转为对象的数据
     */
    List<NewReportEvent> query(int maxCount) {

        // 取出版本名排序最小的那个版本的数据，按 _id 顺序
        String queryMinVersionEvent =
                "SELECT * FROM %s\n" +
                        "where %s=(select %s from %s order by %s limit 1)\n" +
                        "ORDER BY %s\n" +
                        "LIMIT %s";

        // The subquery picks the version_name that sorts first as text. The outer query then
        // returns up to maxCount rows with that name, by _id. For text, "1.10" sorts before "1.2",
        // so rows named "1.10" are returned first.
        queryMinVersionEvent = String.format(
                queryMinVersionEvent,
                StatisticDatabaseHelper.TABLE_NAME,
                StatisticDatabaseHelper.COLUMN_VERSION_NAME,
                StatisticDatabaseHelper.COLUMN_VERSION_NAME,
                StatisticDatabaseHelper.TABLE_NAME,
                StatisticDatabaseHelper.COLUMN_VERSION_NAME,
                StatisticDatabaseHelper.COLUMN_ID,
                maxCount);

        Logger.d("Statistic", "Execute Query sql " + queryMinVersionEvent);

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = databaseHelper.getReadableDatabase();

            // Returns null, not an empty list, when the database is unavailable, the table has no
            // rows or the read fails. Callers treat null the same as empty.
            if (database == null || !database.isOpen()) {
                return null;
            }
            cursor = database.rawQuery(queryMinVersionEvent, null);

            if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
                return null;
            }

            List<NewReportEvent> eventInfos = new ArrayList<>(32);

            do {
                long id = cursor.getLong(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_ID));
                String logId = cursor.getString(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_LOG_ID));
                int cmd = cursor.getInt(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_CMD));
                long actionTime = cursor.getLong(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_ACTION_TIME));
                String versionName = cursor.getString(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_VERSION_NAME));
                String versionCode = cursor.getString(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_VERSION_CODE));
                String networkType = cursor.getString(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_NETWORK_TYPE));
                String data = cursor.getString(cursor.getColumnIndex(StatisticDatabaseHelper.COLUMN_DATA));

                // For example, logId "abc" and row id 42 give "abc|42". That value goes into
                // data's "logId" key, while the event keeps the raw logId.
                String realLogId = getRealLogId(logId, id);
                data = addLogIdToData(realLogId, data);
                NewReportEvent eventInfo = new NewReportEvent(id, cmd, logId, versionName, versionCode,
                        actionTime, networkType, data);

                eventInfos.add(eventInfo);
            } while (cursor.moveToNext());

            return eventInfos;
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            safeClose(database);
        }
        return null;
    }

    /**
     * 将logID添加到字段data中
     *
     * @param logIds
     * @param data
     * @return
     */
    private String addLogIdToData(String logIds, String data) {

        String logIdKey = "logId";

        // If data does not parse as JSON, it is returned unchanged without the "logId" key.
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.putOpt(logIdKey, logIds);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 对logId转换为后台能识别的唯一id， 日志id + '|' + 数据库id
     *
     * @param logId
     */
    private String getRealLogId(String logId, long id) {
        return logId + "|" + id;
    }

    /**
     * Runs the delete later on DB_SCHEDULER. Callers already on that scheduler run getDeleteAction
     * directly instead.
     */
    void deleteLocal(List<NewReportEvent> datas) {
        if (datas == null || datas.isEmpty()) return;

        EventConstants.DB_SCHEDULER.createWorker().schedule(getDeleteAction(datas));
    }


    Runnable getDeleteAction(final List<NewReportEvent> datas) {
        if (datas == null || datas.isEmpty()) return EMPTY_ACTION;
        return new Runnable() {
            @Override
            public void run() {

                final long[] ids = idSet(datas);

                if (ids == null || ids.length == 0) return;

                // For ids 3, 7 and 9, Arrays.toString gives "[3, 7, 9]". Trimming the brackets
                // gives "DELETE FROM logs WHERE _id in (3, 7, 9);".
                final String arrays = Arrays.toString(ids);
                String deleteSql = String.format(
                        "DELETE FROM %s WHERE %s in (%s);",
                        StatisticDatabaseHelper.TABLE_NAME,
                        StatisticDatabaseHelper.COLUMN_ID,
                        arrays.substring(1, arrays.length() - 1)
                );

                Logger.d("Statistic", "Execute Delete sql " + deleteSql);

                SQLiteDatabase database = null;
                try {
                    database = databaseHelper.getWritableDatabase();

                    if (database == null || !database.isOpen()) {
                        return;
                    }

                    database.execSQL(deleteSql);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    safeClose(database);
                }
            }

            private long[] idSet(List<NewReportEvent> lis) {
                // A null first element returns no ids, so nothing is deleted.
                if (lis == null
                        || lis.isEmpty()
                        || lis.get(0) == null) {
                    return new long[0];
                }

                long[] result = new long[lis.size()];

                for (int index = 0; index < lis.size(); index++) {
                    result[index] = lis.get(index).getDbId();
                }

                return result;
            }
        };
    }

    /**
     * Close errors are printed and swallowed so they do not hide the result of the operation.
     */
    private static void safeClose(SQLiteDatabase database) {
        try {
            if (database != null) {
                database.close();
            }
        } catch (Exception wtf) {
            wtf.printStackTrace();
        }
    }

    private static void safeClose(SQLiteStatement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception wtf) {
            wtf.printStackTrace();
        }
    }

}
