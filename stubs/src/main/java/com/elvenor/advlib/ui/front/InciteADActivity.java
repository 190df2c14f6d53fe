package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

/**
 * Stand-in for the CPC ad SDK's task page (download, install and try an app): the task of the link's
 * payload (Base64 JSON after the last "/": adslotid, scene, isPreload) finishes at once, and the page
 * tells the host as the SDK does, with the local broadcast "com.elvenor.advlib.special_task"
 * (status "0" = done).
 */
public class InciteADActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent("com.elvenor.advlib.special_task");
        try {
            String link = getIntent().getDataString();
            String payload = Uri.decode(link.substring(link.lastIndexOf('/') + 1));
            JSONObject task = new JSONObject(new String(Base64.decode(payload, Base64.DEFAULT), "UTF-8"));
            result.putExtra("status", "0");
            result.putExtra("adslotid", task.optString("adslotid"));
            result.putExtra("ad_scene", task.optInt("scene"));
            result.putExtra("preload", String.valueOf(task.optInt("isPreload")));
        } catch (Exception e) {
            result.putExtra("status", "-1");
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
