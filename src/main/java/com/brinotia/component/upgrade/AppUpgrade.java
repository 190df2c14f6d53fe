/*
 * Client for an app version service. init stores the context, environment and channel, initialises
 * the shared HTTP client and sends an install receipt once per version. checkAppUpgrade then posts
 * a check request and routes the parsed result to a callback. Both requests go to paths joined
 * onto the environment's base URL and carry a client-info header. md5Check verifies a downloaded
 * file against an expected digest.
 */
package com.brinotia.component.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.brinotia.lib.simplehttp.HttpResponse;
import com.brinotia.lib.simplehttp.SimpleHttp;
import com.brinotia.lib.simplehttp.appplatform.AppPlatformEnvironment;
import com.brinotia.lib.simplehttp.appplatform.BaseResponse;
import com.brinotia.lib.utils.AppPreference;
import com.brinotia.lib.utils.MD5Util;
import com.brinotia.lib.utils.threading.ExecutorFactory;

import java.io.File;
import java.io.IOException;

public class AppUpgrade {
    /**
     * Single shared instance whose fields stay null until init runs, so init must be called before
     * checkAppUpgrade.
     */
    private static final AppUpgrade INSTANCE = new AppUpgrade();
    private Context mAppContext;
    private AppPlatformEnvironment mEnvironment;
    private String mChannel;

    /**
     * Name of the private SharedPreferences file whose boolean entries, keyed by app version code,
     * record receipts already sent.
     */
    private static final String PREF_RECEIPT = "pref.upgrade.receipt";

    public static AppUpgrade getInstance() {
        return INSTANCE;
    }

    private AppUpgrade() {

    }


    public void init(Context appContext, AppPlatformEnvironment environment, String channel) {
        mAppContext = appContext;
        mEnvironment = environment;
        mChannel = channel;

        // The HTTP client is initialised before sendReceipt, which issues the first request
        // through it.
        SimpleHttp.instance().init(mAppContext);
        sendReceipt();
    }

    private void sendReceipt() {
        // The receipt is skipped only once it has succeeded for this version; a failed or thrown
        // attempt leaves the flag unset, so the next init tries again.
        if (hasSendReceipt()) {
            return;
        }

        ExecutorFactory.background().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = SimpleHttp.ready()
                            .url(getReceiptUrl(mEnvironment))
                            .jsonBody(new UpgradeReceiptRequest())
                            .withClientInfoHeader(mAppContext)
                            .post()
                            .execute();

                    // Only a 200 response with a body marks the receipt as sent; an IOException is
                    // swallowed and nothing is recorded.
                    if (response != null && response.isSuccessful()) {
                        markReceiptSended();
                    }
                } catch (IOException e) {
                }
            }
        });
    }

    public void checkAppUpgrade(final AppUpgradeCallback callback) {
        ExecutorFactory.prepare(new ExecutorFactory.IPrepare<AppUpgradeResult>() {
            @Override
            public AppUpgradeResult prepare() throws Throwable {
                AppUpgradeRequest data = new AppUpgradeRequest(mChannel);
                String url = getUrl(mEnvironment);
                HttpResponse response = SimpleHttp.ready().url(url)
                        .jsonBody(data)
                        .withClientInfoHeader(mAppContext)
                        .post()
                        .execute();
                // A non-successful HTTP response or an envelope that reports failure falls through
                // to the NetworkError exception, which reaches onError.
                if (response != null && response.isSuccessful()) {
                    // The body is parsed as the generic BaseResponse envelope, whose data field
                    // carries the upgrade result.
                    BaseResponse<AppUpgradeResult> res = response.asJsonObject(
                            new TypeToken<BaseResponse<AppUpgradeResult>>(){}
                    );

                    if (res != null && res.isSuccessful() && callback != null) {
                        return res.getData();
                    }
                }
                throw new Exception("NetworkError");
            }
        }).post(new ExecutorFactory.IAction<AppUpgradeResult>() {
            @Override
            public void onAction(AppUpgradeResult result) {
                // isUpdate picks the branch; when true, the force flag and upgrade info are passed
                // on to the callback.
                if (result.isUpdate()) {
                    callback.onUpgrade(result.isForce(), result.upgradeInfo);
                } else {
                    callback.onNoUpgrade();
                }
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(t);
            }
        });
    }

    private static String getUrl(AppPlatformEnvironment environment) {
        return environment.urlJoin("/appvermanage/CheckUpdate");
    }

    private static String getReceiptUrl(AppPlatformEnvironment environment) {
        return environment.urlJoin("/appvermanage/UpdateReceipt");
    }

    /**
     * The comparison ignores case, so an upper-case hex digest matches its lower-case form. The
     * result is false when no digest can be computed or when requiredMD5 is null.
     */
    public static boolean md5Check(File file, String requiredMD5) {
        String md5 = MD5Util.getFileMD5(file);
        if (md5 != null) {
            return md5.equalsIgnoreCase(requiredMD5);
        }
        return false;
    }

    private boolean hasSendReceipt() {
        SharedPreferences sp = mAppContext.getSharedPreferences(PREF_RECEIPT, Context.MODE_PRIVATE);
        // The key is the version code as a string, so version code 42 uses key "42" and each new
        // version sends its own receipt.
        boolean has = sp.getBoolean(String.valueOf(AppPreference.getAppVersionCode(mAppContext)), false);
        return has;
    }

    private void markReceiptSended() {
        SharedPreferences sp = mAppContext.getSharedPreferences(PREF_RECEIPT, Context.MODE_PRIVATE);
        sp.edit().putBoolean(String.valueOf(AppPreference.getAppVersionCode(mAppContext)), true).apply();
    }
}
