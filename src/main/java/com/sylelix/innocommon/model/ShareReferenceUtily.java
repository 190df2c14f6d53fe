/*
 * Buffers event JSON in the app's private SharedPreferences file, named after the package, under
 * the key "event". saveEventData merges the incoming "events" array with what is already stored.
 * getEventData reads the stored string and removes it in one step, so each batch is handed out
 * once. Both take the same static lock, so a save and a drain cannot interleave.
 */
package com.sylelix.innocommon.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.utils.Tools;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareReferenceUtily {
    public static final String EVENT = "event";
    private static final String TAG = ShareReferenceUtily.class.getSimpleName();
    /**
     * This lock is shared by saveEventData and getEventData and is taken on every call to either.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * setData and getData go through Tools without taking the lock.
     */
    public static void setData(String data){
        Tools.setSharedPreferencesData(InnoMainImpl.getContext(), EVENT, data);
    }

    public static String getData(){
        return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), EVENT);
    }

    public static void saveEventData(String eventData){
        try {
            lock.lock();
            Log.e(TAG,"saveEventData lock.lock()");
            JSONObject jsonObject = new JSONObject(eventData);
            // The input must be an object with an "events" array. A JSONException is printed, and
            // nothing is stored.
            JSONArray jsonArray = jsonObject.getJSONArray("events");
            Log.e(TAG,"events =="+jsonArray.toString());

            SharedPreferences sharedPreferences = InnoMainImpl.getContext().getSharedPreferences(InnoMainImpl.getContext().getPackageName(),Context.MODE_PRIVATE);
            String spStr=sharedPreferences.getString(EVENT,"");
            // isDigitsOnly returns true for "", so an empty store skips parsing and only the new
            // events are written.
            if(TextUtils.isDigitsOnly(spStr)==false){
                JSONArray ja = new JSONArray(spStr);
                for(int i=0;i<ja.length();i++){
                    // Stored events are added after the incoming ones, so the newest batch comes
                    // first.
                    jsonArray.put(ja.getJSONObject(i));
                }
            }
            String eventstr=jsonArray.toString();
            Log.e(TAG,"eventstr =="+eventstr);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(EVENT,eventstr);
            // commit writes synchronously before the lock is released, so a following getEventData
            // sees the merged array.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            Log.e(TAG,"saveEventData lock.unlock()");
            lock.unlock();
        }
    }

    public static String getEventData(){
        try {
            lock.lock();
            Log.e(TAG,"getEventData lock.lock()");
            SharedPreferences sharedPreferences = InnoMainImpl.getContext().getSharedPreferences(InnoMainImpl.getContext().getPackageName(),Context.MODE_PRIVATE);
            // Returns "" when nothing is buffered. The key is removed and committed before
            // returning, so a second call gets "".
            String spStr=sharedPreferences.getString(EVENT,"");
            Log.e(TAG,"spStr =="+spStr);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(EVENT);
            editor.commit();
            return  spStr ;
        }finally {
            Log.e(TAG,"getEventData lock.unlock()");
            lock.unlock();
        }
    }
}
