/*
 * Builds request-signing values and wraps track-mark calls so that exceptions never reach the
 * caller. getNonce hashes the value from Urls.getTk together with a random UUID. getBase64Sign
 * hashes a time string and a nonce between fixed prefix and suffix strings, then passes the MD5
 * through SecureUtils.getEncryptContent.
 */
package com.sylelix.lib.utils;

import com.sylelix.lib.api.HttpMark;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseApp;

import java.util.UUID;

public class SMBusUtils {

    public static String getTokenAuthor() {
        return UserUtils.getToken();
    }

    public static String getNonce() {
        // Stays empty if the token lookup or the hashing throws, because the catch below swallows
        // the exception without logging it.
        String nonce = "";
        try {
            // A fresh UUID makes the hashed input differ on every call, even when the token is
            // unchanged.
            nonce = com.jk.retrofit.utils.MD5Util.encode(Urls.getTk(BaseApp.getContext()) + UUID.randomUUID());
        } catch (Exception e) {
        }
        return nonce;
    }

    public static String getBase64Sign(String nonce, String time) {
        String content = "";
        try {
            // The concatenation order is prefix, time, nonce, suffix, so swapping the two
            // arguments changes the digest; a failure returns an empty string.
            content = SecureUtils.getEncryptContent(com.jk.retrofit.utils.MD5Util.encode("YOUR_SIGN_PREFIX" + time + nonce + "YOUR_SIGN_SUFFIX"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static void bookMark(String trackId, int action, boolean isFromUser) {
        try {
            HttpMark.bookHttpMark(trackId, action, isFromUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTrackId(String str) {
        try {
            return HttpMark.getTrackId(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Failure yields an empty string rather than null, so the result can be concatenated
            // without a null check.
            return "";
        }
    }

}
