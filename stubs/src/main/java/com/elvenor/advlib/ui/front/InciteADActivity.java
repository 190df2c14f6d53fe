package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the CPC ad SDK's ad task screen: it reads the task (base64 JSON after "javaxapi/" in
 * the link), reports it at once as the SDK's local broadcast "com.elvenor.advlib.special_task" and
 * closes. {@link #status}: a test switch, "0" the task is done, "-1" it is not.
 */
public class InciteADActivity extends Activity {
    public static String status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent("com.elvenor.advlib.special_task").putExtra("status", status);
        Uri link = getIntent().getData();
        String path = link == null ? "" : link.toString();
        try {
            String payload = Uri.decode(path.substring(path.indexOf("javaxapi/") + "javaxapi/".length()));
            JSONObject task = new JSONObject(new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8));
            result.putExtra("adslotid", task.optString("adslotid"))
                    .putExtra("ad_scene", task.optInt("scene"))
                    .putExtra("preload", String.valueOf(task.optInt("isPreload")));
        } catch (Exception e) {
            result.putExtra("status", "-1");
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(result.putExtra("task_cash_num", 0d).putExtra("dsp_cpm", 0));
        finish();
    }
}
