/*
 * Static access point to host-supplied services: an IBridgeProvider looked up through
 * QKServiceManager, plus two ad providers created by reflection from class names. Each getter
 * delegates and, instead of throwing, logs and returns null or a fallback when the lookup or the
 * call fails, so callers must handle null results.
 */
package com.norvarel.bridge;

import android.content.Context;
import android.util.Log;

import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.bridge.function.ad.IBiddingAdProvider;
import com.norvarel.bridge.function.ad.ICpcNativeProvider;
import com.norvarel.framework.core.service.QKServiceManager;

public class BridgeUtil {

    private static IBridgeProvider bridgeProvider;
    private static final String TAG = BridgeUtil.class.getName();

    /**
     * The result is stored only when non-null, so a failed lookup is retried on the next call.
     */
    private static IBridgeProvider getProvider() {

        if (bridgeProvider == null) {
            bridgeProvider = QKServiceManager.get(IBridgeProvider.class);
        }
        return bridgeProvider;
    }


    public static Context getContext() {

        // A null provider surfaces as a NullPointerException and takes the Exception branch;
        // ExceptionInInitializerError is an Error, so it needs its own catch.
        try {
            return getProvider().getContext();

        } catch (Exception e) {

            Log.e(TAG, "hey! context not provided!");
            return null;

        } catch (ExceptionInInitializerError error) {

            error.printStackTrace();
            Log.e(TAG, "hey! IBridgeProvider not provided!");
            return null;

        }
    }


    public static IH5Bridge getH5Bridge() {
        try {
            return getProvider().getH5bridge();
        } catch (Exception e) {

            Log.e(TAG, "hey! IH5Bridge not provided!");
            return null;

        } catch (ExceptionInInitializerError error) {

            error.printStackTrace();
            Log.e(TAG, "hey! IBridgeProvider not provided!");
            return null;

        }
    }

    public static String getNativeId() {
        try {
            return getProvider().getNativeId();
        } catch (Exception e) {

            Log.e(TAG, "hey! getNativeId not provided!");
            // Unlike the other getters, an Exception yields a fixed placeholder text rather than
            // null, while an initializer failure still yields null.
            return "业务忘记填 NativeId 了!";

        } catch (ExceptionInInitializerError error) {

            error.printStackTrace();
            Log.e(TAG, "hey! IBridgeProvider not provided!");
            return null;

        }
    }


    public static Class getWebViewActivityClass(int type) {
        try {
            // type is passed through unchanged for the provider to choose the activity class.
            return getProvider().getWebViewActivityClassForIntent(type);
        } catch (Exception e) {

            Log.e(TAG, "hey! WebViewActivityClass not provided!");
            return null;

        } catch (ExceptionInInitializerError error) {

            error.printStackTrace();
            Log.e(TAG, "hey! IBridgeProvider not provided!");
            return null;

        }
    }


    private static ICpcNativeProvider cpcNativeProvider;
    private static IBiddingAdProvider biddingAdProvider;

    public static ICpcNativeProvider getCpcNativeProvider() {
        if (null == cpcNativeProvider) {
            try {
                // Looks the class up by name and builds it with its public no-argument
                // constructor; a new instance is returned on every call while the field is null.
                Class<?> mAdManagerHolderClass = Class.forName("com.elvenor.advlib.ui.front.CpcAdApi");
                return (ICpcNativeProvider) mAdManagerHolderClass.newInstance();
            } catch (Exception e) {
                // A missing class or constructor, or a failed cast, lands here and falls through
                // to return the field.
                Log.e(TAG, "hey! ICpcNativeProvider not provided!");
            } catch (ExceptionInInitializerError error) {

                error.printStackTrace();
                Log.e(TAG, "hey! ICpcNativeProvider not provided!");
                return null;

            }
        }

        return cpcNativeProvider;
    }

    public static IBiddingAdProvider getBiddingAdProvider() {
        if (null == biddingAdProvider) {
            try {
                // Same reflective pattern as getCpcNativeProvider, for the bidding provider.
                Class<?> mAdManagerHolderClass = Class.forName("com.elvenor.advlib.ui.front.BiddingAdApi");
                return (IBiddingAdProvider) mAdManagerHolderClass.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "hey! IBiddingAdProvider not provided!");
            } catch (ExceptionInInitializerError error) {

                error.printStackTrace();
                Log.e(TAG, "hey! IBiddingAdProvider not provided!");
                return null;

            }
        }

        return biddingAdProvider;
    }
}
