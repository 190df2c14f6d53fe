package com.norvarel.framework.http.basic;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

public class HttpsUtils {

    /** Accepts a server only when its certificate names the host asked for. */
    public static void verifyDomain(OkHttpClient.Builder builder) {
        // Replaces OkHttp's own verifier with the platform default one.
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
