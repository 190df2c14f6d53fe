package com.sylelix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on the TBS SDK, with script and DOM storage on for the H5 pages. Where the
 * X5 core is not loaded, the SDK shows the page in the system WebView.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        // Both constructors apply the same settings, so views from XML and from code behave alike.
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        // Set on every instance before any page loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
