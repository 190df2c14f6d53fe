package com.sylelix.module.home.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.weixin.WXHandler;

/**
 * WeChat answers a login or share by starting <package>.wxapi.WXEntryActivity; the answer is
 * handed to the WeChat handlers of LoginXShare, which keep the listeners.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Each WeChat handler, chat and moments, gets the answer; a type with no registered
        // handler is skipped.
        for (PlatformType type : new PlatformType[]{PlatformType.WEIXIN, PlatformType.WEIXIN_CIRCLE}) {
            WXHandler handler = (WXHandler) LoginXShare.getInstance(this).getSSOHandler(type);
            if (handler != null) {
                handler.getWXApi().handleIntent(intent, handler.getWXEventHandler());
            }
        }
        // Finishes at once, after the answer is passed on; the activity shows nothing of its own.
        finish();
    }
}
