/*
 * Stores event batches in a local database and uploads them to a single POST endpoint, all driven
 * by messages processed on the given Looper. SAVE keeps only the "events" array of the incoming
 * JSON as type 1 rows, while SAVE_FILTER stores its string unchanged as type 2 rows. UPLOAD sends
 * each type 1 row as its own request, then deletes it on success or marks it failed otherwise.
 * UPLOAD_FILTER merges up to 20 type 2 rows into one request and re-posts itself after each
 * success and after a limited number of failures, so batches keep flowing until a read returns no
 * rows.
 */
package com.sylelix.innocommon.utils.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.sylelix.innocommon.http.HttpConnection;
import com.sylelix.innocommon.http.callback.IHttpCallback;
import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.utils.EventUtil;
import com.sylelix.innocommon.utils.ServiceAddress;
import com.sylelix.innocommon.utils.Tools;
import com.sylelix.innocommon.utils.captcha.LogUtils;
import com.sylelix.innocommon.utils.db.DatabaseManager;
import com.sylelix.innocommon.utils.db.EventSQLInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadSQLiteDataHandler extends Handler {
	private static final String TAG = UploadSQLiteDataHandler.class.getSimpleName();
	/**
	 * Values of msg.what that select the branch in handleMessage.
	 */
	public static final int UPLOAD = 1, SAVE = 2, SAVE_FILTER = 3, UPLOAD_FILTER = 4;

	/**
	 * Lets UPLOAD skip the database query once a read came back empty; only a SAVE message sets it
	 * back to true.
	 */
	private boolean sqliteHasData = true;
	public UploadSQLiteDataHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case UPLOAD:
			try {
				// Without network the message is simply dropped and nothing is re-posted, so
				// stored rows wait for the next UPLOAD.
				if (Tools.networkTest(InnoMainImpl.getContext())) {
					upload();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case SAVE:
			try {
				//收到新数据，继续读取数据库
				sqliteHasData = true;
				// 将数据存数据库
				String data = (String) msg.obj;
				JSONObject jo = new JSONObject(data);
				JSONArray events= jo.getJSONArray("events");
				// A string without an "events" array throws here and is caught, so nothing is
				// stored for that message.
				DatabaseManager.getInstance(InnoMainImpl.getContext()).insertData(events.toString(), 1);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case UPLOAD_FILTER:
			try {
				if (Tools.networkTest(InnoMainImpl.getContext())) {
					uploadFilter(20);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case SAVE_FILTER:
			// 将数据存数据库
			String data = (String) msg.obj;
			DatabaseManager.getInstance(InnoMainImpl.getContext()).insertData(data, 2);
			break;
		default:
			break;
		}
	}

	private void uploadFilter(int requestCount){
		// A false first value means the read itself failed, which is a different case from an
		// empty result.
		Pair<Boolean,ArrayList<EventSQLInfo>> pair = DatabaseManager.getInstance(InnoMainImpl.getContext()).getFilterEventData(requestCount);
		if (pair.first) {
			if (pair.second.size() > 0) {
				try {
					JSONArray ja = new JSONArray();
					ArrayList<Long> ids = new ArrayList<>();
					for (EventSQLInfo info : pair.second) {
						JSONObject o = new JSONObject(info.getEnvent_text());
						ja.put(o);
						ids.add(info.getId());
					}
					Map<String, String> common = EventUtil.getCommon(InnoMainImpl.getContext());
					JSONObject jd = new JSONObject();
					jd.put("common", new JSONObject(common));
					jd.put("events", ja);
					String post = jd.toString();
					LogUtils.e(TAG, "uploadFilter DATA:" + ja.length() + "==" + post);

					sendFilter(ids, post);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}else{
			//读取失败，减半数量再次上传
			int reduce = requestCount/2;
			if (reduce > 0){
				uploadFilter(reduce);
			}
		}
	}


	private void sendFilter(final ArrayList<Long> ids,final String json) {
		HttpConnection.getInstanse().getHttpService(ServiceAddress.autoDeviceInfo, "POST", json,null).Syncexcute(new IHttpCallback<String>(){
			@Override
			public void success(String s) {
				try {
					LogUtils.e(TAG, "deleteFilter:" + ids.toString());
					DatabaseManager.getInstance(InnoMainImpl.getContext()).removeFilterEventData(ids);
					// Re-posting fetches the next batch, and the chain ends when a read returns no
					// rows.
					Message m = Message.obtain();
					m.what = UPLOAD_FILTER;
					sendMessage(m);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(String s) {
				sendFilterFail(ids);
			}

			@Override
			public void error(String s) {
				sendFilterFail(ids);
			}
		});
	}

	/**
	 * Counts filter upload failures and is reset only when it passes 5, not after a success.
	 */
	int retry = 0;

	private void sendFilterFail(ArrayList<Long> ids){
		try {
			LogUtils.e(TAG, "updateFilter:" + ids.toString());
			DatabaseManager.getInstance(InnoMainImpl.getContext()).updateFilterEventDataStateFail(ids);
			retry++;
			// Failures one to five each re-post UPLOAD_FILTER, and the sixth resets the count and
			// stops until another trigger.
			if (retry > 5){
				//持续上传失败后，等待下次触发
				retry = 0;
			}else{
				Message m = Message.obtain();
				m.what = UPLOAD_FILTER;
				sendMessage(m);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void upload() {
		if (sqliteHasData){
			// Each row is posted as a separate request carrying its own copy of the common fields.
			ArrayList<EventSQLInfo> list = DatabaseManager.getInstance(InnoMainImpl.getContext()).getEventData();
			if (list != null && list.size() > 0) {
				try {
					for (EventSQLInfo info : list) {
						Map<String, String> common = EventUtil.getCommon(InnoMainImpl.getContext());

						//添加是延迟数据的属性
						common.put("@_delayed", "1");

						JSONObject jd = new JSONObject();
						jd.put("common", new JSONObject(common));
						String envent_text = info.getEnvent_text();
						final long id = info.getId();
						// The stored text must be a JSON array, which matches what the SAVE branch
						// writes.
						JSONArray ja = new JSONArray(envent_text);

						jd.put("events", ja);
						final String post = jd.toString();
						LogUtils.e(TAG, "UploadSPDataRunnable DATA:" + ja.length() + "==" + post);

						sendData(post, id);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}else{
				//取出的数据为空，不再查询数据库
				sqliteHasData = false;
			}
		}
	}

	private void sendData(final String json, final long id) {
		HttpConnection.getInstanse().getHttpService(ServiceAddress.autoDeviceInfo, "POST", json,null).Syncexcute(new IHttpCallback<String>(){
			@Override
			public void success(String s) {
				deleteEventDataWhenUploadSuccess(json, id);
			}

			@Override
			public void fail(String s) {
				saveEventDataWhenUploadFail(json, id);
			}

			@Override
			public void error(String s) {
				saveEventDataWhenUploadFail(json, id);
			}
		});
	}

	private void saveEventDataWhenUploadFail(String json, long id) {
		try {
			LogUtils.e(TAG, "saveEventDataWhenUploadFail:" + id);
			// A failed row is kept and only its state is changed, so it remains stored rather than
			// being removed.
			DatabaseManager.getInstance(InnoMainImpl.getContext()).updateEventDataStateFail(id);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void deleteEventDataWhenUploadSuccess(String json, long id) {
		try {
			LogUtils.e(TAG, "deleteEventDataWhenUploadSuccess:" + id);
			DatabaseManager.getInstance(InnoMainImpl.getContext()).removeEventData(id);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
