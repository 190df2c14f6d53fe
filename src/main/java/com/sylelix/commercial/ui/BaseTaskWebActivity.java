/*
 * Shows a web page in an embedded WebView and exposes the activity itself to page script as
 * "androidSpeed", so the page can ask the app to run HTTP calls, log analytics events, show ads
 * and reward dialogs, read the status-bar height, or close the window. onCreate reads the URL and
 * title options from the launching Intent, builds the toolbar and WebView clients, registers the
 * bridge, then loads the page. requestApi, uploadTrackEvent, playAd and rewardDialog first check
 * that the page shown shares scheme and authority with the opened URL, using mPageUrl, which the
 * WebViewClient updates as each page starts. Results return to the page as "javascript:" URLs
 * loaded on the UI thread, while ad outcomes arrive as EventBus events that the activity listens
 * for only while an ad it started is pending.
 */
package com.sylelix.commercial.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.R;
import com.sylelix.lib.base.bean.JsAdBean;
import com.sylelix.lib.base.bean.JsRequestBean;
import com.sylelix.lib.base.bean.WebReportBean;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.listener.AdMonitorAction;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;
import com.sylelix.lib.utils.JsonUtil;
import com.sylelix.lib.utils.StringUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.lib.widget.X5WebView;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import me.jessyan.autosize.utils.ScreenUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the router path /task/web; callers supply key_h5_url, key_is_show_title and
 * key_h5_title, and uploadTrackEvent also reads an optional "params" map from the same Intent.
 */
@Route(path = "/task/web")
public class BaseTaskWebActivity extends BaseActivity {

    /**
     * Holds the last request made by playAd; onAdClosed reads its callback name, so a second
     * playAd before the first ad closes replaces the callback that will run.
     */
    protected JsAdBean jsAdBean;
    protected X5WebView mWebView;

    /**
     * Pending file-chooser callbacks: the single-Uri one is set by the openFileChooser hooks and
     * the array one by onShowFileChooser. onActivityResult hands each a value and then clears it,
     * so each callback is answered once.
     */
    private ValueCallback<Uri> mUploadFile;
    private ValueCallback<Uri[]> mUploadFiles;

    private boolean mIsNeedShowTitle = false;

    /**
     * Replaced in onCreate by the Intent extra, which is null when the extra is absent; isOwnPage
     * then returns false and the data-carrying bridge methods do nothing.
     */
    protected String mUrl = "";

    /** The page now shown; the bridge serves only pages of the origin of mUrl. */
    private volatile String mPageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mIsNeedShowTitle = getIntent().getBooleanExtra("key_is_show_title", false);
        mUrl = getIntent().getStringExtra("key_h5_url");
        // Seeded with the opened URL so the bridge check passes before the first onPageStarted
        // arrives.
        mPageUrl = mUrl;
        // initView must run first because registerJsInterface and loadUrl both use the mWebView it
        // finds; registering before loading makes the bridge object present when the first page's
        // script runs.
        initView();
        registerJsInterface();
        loadUrl();
    }

    private void registerJsInterface() {
        // Only methods marked @JavascriptInterface can be called from the page, for example
        // window.androidSpeed.closeWindow(). The methods that touch the WebView or finish the
        // activity post that work through runOnUiThread.
        mWebView.addJavascriptInterface(this, "androidSpeed");
    }

    /**
     * Protected so a subclass can change how the first page is loaded.
     */
    protected void loadUrl() {
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mWebView = findViewById(R.id.x5_web_view);
        ToolbarWidget toolbar = findViewById(R.id.tool_bar);

        if (mIsNeedShowTitle) {
            String title = getIntent().getStringExtra("key_h5_title");
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            // A missing title extra gives an empty title rather than the default activity label.
            getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? "" : title);
            toolbar.setTitleColor(getResources().getColor(android.R.color.black));
            toolbar.setNavigationIcon(R.mipmap.common_back_black_icon);
            toolbar.setNavigationListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // With the toolbar shown, the immersion bar pads it below the status bar on white
            // bars; in the other branch the status bar is transparent and the page draws beneath
            // it, so it can call deviceStatusBarHeight to offset its content.
            ImmersionBar.with(this).titleBar(toolbar).navigationBarEnable(false).statusBarDarkFont(true).barColor(R.color.white).init();
        } else {
            ImmersionBar.with(this).navigationBarEnable(false).statusBarDarkFont(true).statusBarColor(R.color.transparent).init();
        }

        // The three openFileChooser overloads carry no @Override and differ only in their extra
        // arguments; all store the single-Uri callback and open the same chooser as
        // onShowFileChooser.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                mUploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadFiles = filePathCallback;
                openFileChooseProcess();
                // Returning true means the app has taken charge of the callback, which
                // onActivityResult later completes.
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Recording the URL at page start rather than at page finish makes a move to
                // another origin close the bridge before that page's script can call it.
                mPageUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // cancel() stops loading any page with a certificate error instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
    }

    /**
     * Offers any openable file whatever the page asked to accept; request code 0 is the code
     * onActivityResult checks for.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }

    /** Whether the page shown has the scheme, host and port of the page that the app opened. */
    private boolean isOwnPage() {
        if (mUrl == null || mPageUrl == null) {
            return false;
        }
        Uri own = Uri.parse(mUrl);
        Uri page = Uri.parse(mPageUrl);
        return TextUtils.equals(own.getScheme(), page.getScheme()) && TextUtils.equals(own.getAuthority(), page.getAuthority());
    }

    @JavascriptInterface
    public void requestApi(String data) {
        // Expects JSON such as {"url":"/x","method":"get","callback":"onX","params":{"a":1}}. A
        // missing url, method or callback makes getString throw, caught below, so the page then
        // gets no reply.
        if (TextUtils.isEmpty(data) || !isOwnPage()) {
            return;
        }
        try {
            JSONObject jsObj = new JSONObject(data);
            String url = jsObj.getString("url");
            String method = jsObj.getString("method");
            String callback = jsObj.getString("callback");
            HashMap<String, String> paramsMap = new HashMap<>();
            if (jsObj.has("params")) {
                JSONObject jsParams = jsObj.getJSONObject("params");
                for (Iterator iter = jsParams.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    // getString turns non-string values into text, so {"a":1} is sent as a="1".
                    String value = jsParams.getString(key);
                    paramsMap.put(key, value);
                }
            }
            JsRequestBean jsRequestBean = new JsRequestBean();
            jsRequestBean.url = url;
            jsRequestBean.method = method;
            jsRequestBean.callback = callback;
            jsRequestBean.params = paramsMap;
            request(jsRequestBean);

        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * data is placed unquoted as the argument, so it must already be a script expression:
     * callJsMethod("onX", "{\"code\":0}") loads javascript:onX({"code":0}). The null check runs on
     * the calling thread, while loadUrl runs on the UI thread.
     */
    public void callJsMethod(String callMethod, String data) {
        if (mWebView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + callMethod + "(" + data + ")");
                }
            });
        }
    }


    public void callJsMethod(String callMethod) {
        if (mWebView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + callMethod + "()");
                }
            });
        }
    }


    public void request(JsRequestBean jsRequestBean) {
        // The method is matched ignoring case; anything other than get or post is dropped and no
        // callback fires. The page's url is appended to Urls.getBaseUrl(), so the page names a
        // path on the app's own API host, and an empty params map selects the call without
        // parameters.
        if ("get".equalsIgnoreCase(jsRequestBean.method)) {
            SMApiTools.requestWithOriginResponse(jsRequestBean.params.size() == 0 // Get带参数和不带参数
                            ? ApiCreateServices.create(ApiServices.class).queryWithOutParame(Urls.getBaseUrl() + jsRequestBean.url)
                            : ApiCreateServices.create(ApiServices.class).queryWithParame(Urls.getBaseUrl() + jsRequestBean.url, jsRequestBean.params),
                    new OnHttpResponseListener<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody resultBean) {
                            try {
                                // The raw body text is passed as is; if reading it throws, the
                                // page gets no callback.
                                callJsMethod(jsRequestBean.callback, resultBean.string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            // A failure reaches the same callback, carrying the text
                            // JsonUtil.joinJsStr builds from the code and message, with null as
                            // its data.
                            callJsMethod(jsRequestBean.callback, JsonUtil.joinJsStr(errorCode, null, errorMsg));
                        }
                    });
        } else if ("post".equalsIgnoreCase(jsRequestBean.method)) {
            // Same flow as the get branch, with POST calls instead.
            SMApiTools.requestWithOriginResponse(jsRequestBean.params.size() == 0 // Post带参数和不带参数
                            ? ApiCreateServices.create(ApiServices.class).post(Urls.getBaseUrl() + jsRequestBean.url)
                            : ApiCreateServices.create(ApiServices.class).post(Urls.getBaseUrl() + jsRequestBean.url, jsRequestBean.params),
                    new OnHttpResponseListener<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody resultBean) {
                            try {
                                callJsMethod(jsRequestBean.callback, resultBean.string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            callJsMethod(jsRequestBean.callback, JsonUtil.joinJsStr(errorCode, null, errorMsg));
                        }
                    });
        }
    }


    /**
     * 获取状态栏高度
     */

    @JavascriptInterface
    public void deviceStatusBarHeight(String callBackMethod) {
        // With a height of 63 the page's callback receives the string '{"statusBarHeight":63}' in
        // single quotes, unlike callJsMethod, so the page must parse it itself.
        final int statusBarHeight = ScreenUtils.getStatusBarHeight();
        final String statusBarJsonStr = String.format("{\"statusBarHeight\":%d}", statusBarHeight);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String script = callBackMethod + "('" + statusBarJsonStr + "')";
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    /**
     * h5关闭当前窗口，可后退时先后退
     */
    @JavascriptInterface
    public void closeWindow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps back through the WebView history first and finishes the activity only when
                // there is no page to go back to.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * H5埋点
     */

    @JavascriptInterface
    public void uploadTrackEvent(String data) {
        if (TextUtils.isEmpty(data) || !isOwnPage()) {
            return;
        }
        // Every failure here, including bad JSON, is swallowed without logging or reply.
        try {
            WebReportBean webReportBean = new Gson().fromJson(data, WebReportBean.class);
            int pageNo = StringUtils.parseInt(webReportBean.getPageNo());
            int eventId = StringUtils.parseInt(webReportBean.getEventId());
            HashMap eventData = webReportBean.getEventData();
            Serializable params = getIntent().getSerializableExtra("params");
            // Values from the Intent map overwrite page keys with the same name; when the page
            // sends no eventData the Intent map is not logged at all.
            if (eventData != null && params instanceof HashMap) {
                eventData.putAll((HashMap) params);
            }
            String action = webReportBean.getAction();
            if (eventData != null) {
                // "show", "click" and "close" choose their own counter; any other or missing
                // action falls through to doCount.
                if ("show".equals(action)) {
                    CountUtil.doShow(pageNo, eventId, eventData);
                } else if ("click".equals(action)) {
                    CountUtil.doClick(pageNo, eventId, eventData);
                } else if ("close".equals(action)) {
                    CountUtil.doClose(pageNo, eventId, eventData);
                } else {
                    CountUtil.doCount(pageNo, eventId, eventData);
                }
            } else {
                if ("show".equals(action)) {
                    CountUtil.doShow(pageNo, eventId);
                } else if ("click".equals(action)) {
                    CountUtil.doClick(pageNo, eventId);
                } else if ("close".equals(action)) {
                    CountUtil.doClose(pageNo, eventId);
                } else {
                    CountUtil.doCount(pageNo, eventId);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * H5调用播放广告
     */

    @JavascriptInterface
    public void playAd(String jsonBean) {
        if (TextUtils.isEmpty(jsonBean) || !isOwnPage()) {
            return;
        }
        // Only ad types 2 and 3 act; any other number is ignored and the page's callback never
        // runs.
        jsAdBean = new Gson().fromJson(jsonBean, JsAdBean.class);
        int adType = Integer.parseInt(jsAdBean.adType);
        switch (adType) {
            case 2:
            case 3:
                // 监听广告相关（未看完的视频不发关闭事件，仍在监听）
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // The ad slot carries the page's position id and isDouble flag with task type 0;
                // the type is parsed again for showAd.
                AdSolt adSolt = new AdSolt.Builder(BaseTaskWebActivity.this, jsAdBean.adPositionId).setIsDouble(jsAdBean.isDouble).setTaskType(0).build();
                BaseServiceUtil.navigateBisAdService().showAd(Integer.parseInt(jsAdBean.adType), adSolt);
                break;

        }

    }

    /***
     * H5调用激励弹框得金币
     */
    @JavascriptInterface
    public void rewardDialog(String jsonBean){
        // optString and optInt give "" and 0 for missing keys, so only malformed JSON reaches the
        // catch.
        if(!TextUtils.isEmpty(jsonBean) && isOwnPage()){
            try {
                JSONObject jsonObject = new JSONObject(jsonBean);
                String adPositionId = jsonObject.optString("adPositionId");
                int count = jsonObject.optInt("count");
                AdSolt adSolt = new AdSolt.Builder(this, adPositionId)
                        .setCoin(count)
                        .setTaskType(0)
                        .build();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseServiceUtil.navigateBisAdService().showInterScreenAdForH5(adSolt);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(OnAdCloseEvent event) {
        // Runs on the main thread and calls the saved callback with no arguments; unregistering
        // stops later close events from reaching this page until the next playAd.
        if (jsAdBean != null) {
            callJsMethod(jsAdBean.callback);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 广告错误
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdErrorEvent(OnAdErrorEvent event) {
        // A limit error gives task type 1 and any other error 2; the follow-up type 1 ad uses a
        // fixed position id with an empty close listener, and the page's callback does not run on
        // this path.
        int pop = event.isLimitError ? 1 : 2;
        AdSolt adSolt = new AdSolt.Builder(BaseTaskWebActivity.this, "act_renwujltccp_2")
                .setTaskType(pop)
                .setAdListener(new AdMonitorAction() {
                    @Override
                    public void onAdClosed() {
                    }
                })
                .build();
        BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A chosen file is delivered only for RESULT_OK with request code 0; a null Intent gives a
        // null Uri, which the array callback receives as a one-element array holding null.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {

                if (null != mUploadFile) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mUploadFile.onReceiveValue(result);
                    mUploadFile = null;
                }
                if (null != mUploadFiles) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mUploadFiles.onReceiveValue(new Uri[]{result});
                    mUploadFiles = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel both callbacks get null so the WebView can open a chooser again.
            if (null != mUploadFile) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
            if (null != mUploadFiles) {
                mUploadFiles.onReceiveValue(null);
                mUploadFiles = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
