/*
 * Turns a napi HttpResponse into its full body bytes for InnerHelper and InnerAccountRemote. It
 * returns null when there is no response or resource, and fails with IOException when the size is
 * too large or does not match the bytes read.
 */
package com.norvarel.qukan.lib.account;

import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.StreamResource;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

class SyncNapiUtil {
    // reads the whole response body and closes stream, resource and response
    static byte[] toBytes(HttpResponse httpResponse) throws Exception {
        if (httpResponse == null) return null;
        StreamResource resource = null;
        InputStream inputStream = null;
        try {
            resource = httpResponse.resource();
            if (resource == null) return null;
            // Checked before reading because a byte array holds at most Integer.MAX_VALUE bytes; a
            // size of -1 means unknown and passes.
            long contentLength = resource.size();
            if (contentLength > Integer.MAX_VALUE) {
                throw new IOException("Cannot buffer entire body for content length: " + contentLength);
            }
            inputStream = resource.openStream();
            byte[] bytes = com.norvarel.framework.http.napi.util.Util.read(inputStream);
            // Skipped when the size is unknown (-1); otherwise, e.g., a declared 100 bytes with 90
            // actually read throws.
            if (contentLength != -1 && contentLength != bytes.length) {
                throw new IOException("Content-Length and stream length disagree");
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on every exit, including the early null return. closeQuietly skips null values
            // and ignores errors from close.
            Util.closeQuietly((Closeable) inputStream);
            Util.closeQuietly((Closeable) resource);
            Util.closeQuietly((Closeable) httpResponse);
        }
    }
}
