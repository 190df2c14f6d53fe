/*
 * Builds the UrlConnectionStack used by SimpleHttp. Its SSL socket factory trusts only the
 * certificate authority loaded from the app asset appmanager.crt, and it is paired with a hostname
 * verifier. The asset is opened through the application context taken from the given context.
 */
package com.brinotia.lib.simplehttp;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class BrinotiaUrlConnectionStackFactory {
    private static final String APPPLATFORM_ONLINE_HTTPS_HOST = "appmanage.api.platform.example";

    static UrlConnectionStack getUrlConnectionStack(Context context) {
        return new UrlConnectionStack(initSSLSocketFactory(context.getApplicationContext()), getHostNameVerifier());
    }

    static HostnameVerifier getHostNameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().
                        verify(APPPLATFORM_ONLINE_HTTPS_HOST, session);
            }
        };
    }

    private static SSLSocketFactory initSSLSocketFactory(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // If the asset is missing or the certificate fails to parse, the outer catch handles
            // it and null is returned.
            InputStream caInput = new BufferedInputStream(context.getAssets().open("appmanager.crt"));
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                // Close errors are ignored so they cannot replace the parsed certificate or the
                // parse exception.
                try {
                    caInput.close();
                } catch (Throwable e) { }
            }

            // Create a KeyStore containing the trusted CAs
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty keystore, which must be
            // done before any entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in KeyStore
            final TrustManagerFactory trustFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(keyStore);

            // Create an SSLContext that uses the TrustManager above
            SSLContext context1 = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those choices to the platform
            // defaults.
            context1.init(null, trustFactory.getTrustManagers(), null);
            return context1.getSocketFactory();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure yields null, which getUrlConnectionStack hands to UrlConnectionStack as
            // the socket factory.
            return null;
        }
    }
}
