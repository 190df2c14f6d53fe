/*
 * Web page host built on X5WebView and opened by route. The page URL, a show-title flag and the
 * title come from intent extras. With the flag set, the toolbar is shown with a back icon; without
 * it, only the status bar is styled. A file request from the page opens the system content
 * chooser, and onActivityResult answers whichever callback is waiting. Page start, finish and
 * error events are reported to SettingBiUtils, and pages with SSL errors are not loaded.
 */
package com.sylelix.module.setting.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.lib.widget.X5WebView;
import com.sylelix.module.setting.R;
import com.sylelix.module.setting.SettingBiUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@Route(path = "/setting/web")
public class BaseWebActivity extends BaseActivity {

    private X5WebView mWebView;
    private boolean mIsNeedShowTitle = false;
    private String mUrl = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    private void initView() {
        mWebView = findViewById(R.id.x5_web_view);
        ToolbarWidget mToolBar = findViewById(R.id.tool_bar);
        mIsNeedShowTitle = getIntent().getBooleanExtra("key_is_show_title", false);
        // Comes from the "key_h5_url" extra; it is null if the caller did not set it.
        mUrl = getIntent().getStringExtra("key_h5_url");
        // The toolbar is made visible only in this branch; otherwise it keeps whatever visibility
        // the layout gives it.
        if (mIsNeedShowTitle) {
            String title = getIntent().getStringExtra("key_h5_title");
            mToolBar.setVisibility(View.VISIBLE);
            setSupportActionBar(mToolBar);
            // A missing or empty title extra gives an empty toolbar title.
            getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? "" : title);
            mToolBar.setTitleColor(getResources().getColor(android.R.color.black));
            mToolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
            mToolBar.setNavigationListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImmersionBar.with(this)
                    .titleBar(mToolBar)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(true)
                    .barColor(R.color.white).init();
        } else {
            ImmersionBar.with(this)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white).init();
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The openFileChooser overloads hand over a single-Uri callback, and onShowFileChooser
            // hands over an array callback. All four store theirs in the matching field and open
            // the same chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadFiles = filePathCallback;
                openFileChooseProcess();
                // Returning true tells the WebView this activity will answer filePathCallback
                // itself, which onActivityResult does.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses the certificate error, so the page with that error does not
                // load.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                SettingBiUtils.loadH5Start(url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                SettingBiUtils.loadH5Finish(url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The WebView passes (code, description, failing URL), so SettingBiUtils receives
                // the code, then the URL, then the description.
                SettingBiUtils.loadH5Error(i, s1, s);
            }
        });
        mWebView.loadUrl(mUrl);
    }


    /**
     * 选择文件并上传
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * At most one pending callback of each kind; each is set to null right after it is answered so
     * it is never answered twice.
     */
    private ValueCallback<Uri[]> mUploadFiles;
    /**
     * Request code used to start the chooser and matched again in onActivityResult.
     */
    final static private int FILECHOOSER_RESULTCODE = 0;

    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "test"), FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILECHOOSER_RESULTCODE: {
                    if (null != mUploadFile) {
                        // With a null intent, the callback receives null.
                        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        mUploadFile.onReceiveValue(result);
                        mUploadFile = null;
                    }
                    if (null != mUploadFiles) {
                        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        // The one picked Uri is wrapped in a one-element array; if no Uri came
                        // back, the array holds a single null.
                        mUploadFiles.onReceiveValue(new Uri[]{result});
                        mUploadFiles = null;
                    }
                }
                break;
                default:
                    break;

            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled pick answers both pending callbacks with null so the page can ask for a
            // file again.
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
            if (mUploadFiles != null) {
                mUploadFiles.onReceiveValue(null);
                mUploadFiles = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity is still tearing down.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }
}
