/*
 * Downloads a URL to a file by streaming the body through an 8 KB buffer. It reports start,
 * cumulative progress, completion, cancellation or failure to an optional Listener on the main
 * thread. downloadFile is synchronized, so one instance runs one download at a time, while cancel
 * sets a flag that is checked after each read. The boolean result is false only when an
 * IOException occurs, including a non-200 status.
 */
package com.brinotia.lib.simplehttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    /**
     * 1024 << 3 = 8192 bytes per read.
     */
    private static final int BUFFER_SIZE = 1024 << 3;
    /**
     * Callbacks are posted here so listeners run on the main looper whatever thread downloads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean cancelled;
    private long currentLength;

    public HttpDownloader() {
    }

    public boolean download(String url, File destFile) {
        return downloadFile(url, destFile, null);
    }

    public boolean download(String url, File destFile, final Listener l) {
        return downloadFile(url, destFile, l);
    }

    /**
     * Runs on the calling thread and blocks until the body is fully read, cancelled or failed.
     */
    private synchronized boolean downloadFile(final String fileUrl,
                                                 final File destFile,
                                                 final Listener l) {
        // Reset on each call so a cancel left over from an earlier download does not abort this
        // one.
        cancelled = false;
        currentLength = 0;
        whenStart(l);

        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // a non-200 response skips the body and is reported as failed
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                fos = new FileOutputStream(destFile.getAbsolutePath());
                byte[] buffer = new byte[BUFFER_SIZE];
                int len = -1;
                while ((len = inputStream.read(buffer)) != -1) {
                    // Cancellation is noticed only after a read. That chunk is discarded, the
                    // partial file is deleted, onComplete is not called, and the method still
                    // returns true.
                    if (cancelled) {
                        destFile.delete();
                        whenCancel(l);
                        break;
                    }
                    fos.write(buffer, 0, len);

                    // Progress is cumulative: a 20000-byte body read in full 8192-byte chunks
                    // reports 8192, 16384, then 20000.
                    currentLength += len;
                    whenProgress(currentLength, l);
                }
            } else {
                int code = conn.getResponseCode();
                conn.disconnect();
                // Thrown so the non-200 case shares the catch below, which calls onFailed and
                // returns false.
                throw new IOException("HTTP response code " + code);
            }

            conn.disconnect();
            if (!cancelled) {
                whenComplete(l);
            }

        } catch (IOException e) {
            e.printStackTrace();
            whenFailed(e, l);
            return false;
        } finally {
            // Both streams are closed on every path, including failure and cancellation.
            Utils.closeQuietly(fos);
            Utils.closeQuietly(inputStream);
        }
        return true;
    }

    private void whenStart(final Listener l) {
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onStart();
            }
        });
    }

    private void whenProgress(final long progress, final Listener l) {
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onProgress(progress);
            }
        });
    }

    private void whenComplete(final Listener l) {
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onComplete();
            }
        });
    }

    private void whenCancel(final Listener l) {
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onCancel();
            }
        });
    }

    private void whenFailed(final Exception e, final Listener l) {
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onFailed(e);
            }
        });
    }

    /**
     * Not synchronized, so it can be called from another thread while downloadFile holds the lock.
     */
    public void cancel() {
        cancelled = true;
    }

    public interface Listener {
        void onStart();

        void  onProgress(long downloaded);

        void onComplete();

        void onCancel();

        void onFailed(Exception e);
    }
}
