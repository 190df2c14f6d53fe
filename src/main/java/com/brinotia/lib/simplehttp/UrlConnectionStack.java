package com.brinotia.lib.simplehttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Performs requests with HttpURLConnection; HTTPS connections use the given socket factory and
 * host name check when there is one.
 */
class UrlConnectionStack {
    private final SSLSocketFactory mSslSocketFactory;
    private final HostnameVerifier mHostnameVerifier;

    UrlConnectionStack(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        mSslSocketFactory = sslSocketFactory;
        mHostnameVerifier = hostnameVerifier;
    }

    HttpResponse performRequest(HttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Without a custom factory HTTPS keeps the platform defaults; the verifier is set only
        // together with the factory.
        if (conn instanceof HttpsURLConnection && mSslSocketFactory != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(mSslSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(mHostnameVerifier);
        }
        // 15 seconds each to connect and to wait for data; a timeout surfaces as an IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        // Any method other than 1 is sent as a GET, the connection's default, with no body.
        if (request.getMethod() == 1) {
            byte[] body = request.getBody();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Set after the caller's headers, so it overrides any Content-Type among them.
            conn.setRequestProperty("Content-Type", request.getBodyContentType());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        int code = conn.getResponseCode();
        List<HttpHeader> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            // The status line comes under a null key and is skipped.
            if (field.getKey() == null) continue;
            for (String value : field.getValue()) {
                headers.add(new HttpHeader(field.getKey(), value));
            }
        }
        // From 400 up the body is in the error stream, which may be null; closing the returned
        // stream is the caller's job.
        InputStream content = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        return new HttpResponse(code, headers, conn.getContentLength(), content);
    }
}
