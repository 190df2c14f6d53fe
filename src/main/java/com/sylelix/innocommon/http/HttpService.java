/*
 * Sends one HTTP request built from a URL, a method, optional headers and a string body, and
 * reports the outcome through an IHttpCallback. The outcome is success with the response text,
 * error on a non-200 status, or fail when an exception is thrown. Each request carries an X-Sign
 * header computed from the plain body, the shared app key, a random 16-character string and the
 * current time in seconds. Non-GET bodies go through Rsa.encodeFromCode unless encoding is
 * switched off, and GET response bodies go through Rsa.decodeFromCode.
 */
package com.sylelix.innocommon.http;

import android.text.TextUtils;

import com.sylelix.innocommon.http.callback.IHttpCallback;
import com.sylelix.innocommon.utils.AppInfomation;
import com.sylelix.innocommon.utils.SignUtil;
import com.sylelix.innocommon.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpService {
    private String mUrl;
    private String mRequestMethod;
    private Map<String, String> mHeaders;
    private String mData;
    private boolean isEncode = true;

    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * Used for both the connect and the read timeout, in milliseconds, so each phase may wait up
     * to five seconds.
     */
    private static final int TIMEOUT_IN_MILLIONS = 5000;

    public HttpService(String url, String requestMethod, Map<String, String> headers, String requestData) {
        mUrl = url;
        mRequestMethod = requestMethod;
        mHeaders = headers;
        mData = requestData;
    }

    public void setData(String data) {
        mData = data;
    }

    /**
     * Only affects non-GET requests; when false, the body is sent as raw UTF-8 bytes.
     */
    public void setEncode(boolean data) {
        isEncode = data;
    }


    /**
     * Runs the request on the calling thread and invokes the callback before returning; on
     * Android, a network call on the main thread throws, which surfaces here as fail.
     */
    public void Syncexcute(IHttpCallback callback) {
        performRequest(callback);
    }

    /**
     * Queues the request on the shared normal thread pool, so the callback runs on a pool thread,
     * not on the caller's thread.
     */
    public void AsyncExcute(final IHttpCallback callback) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                performRequest(callback);
            }
        });
    }

    // 执行请求
    private void performRequest(IHttpCallback callback) {
        boolean err = false;
        String responseData = "";
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(mUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("accept", "application/json");
            conn.setRequestMethod(mRequestMethod);

            // A null or empty body is signed as the empty string, and the signature covers the
            // plain body, not the encoded bytes.
            String dd = TextUtils.isEmpty(mData) ? "" : mData;
            conn.setRequestProperty("X-Sign", getHeaderXSign(dd));

            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);

            // Caller headers are applied after the defaults, and setRequestProperty replaces an
            // existing value, so a caller header with the same name overrides accept, X-Sign or
            // Content-Type.
            if (mHeaders != null) {
                for (String key : mHeaders.keySet()) {
                    conn.setRequestProperty(key, mHeaders.get(key));
                }
            }

            if (!mRequestMethod.equals(GET)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // If encoding returns null or an empty array, nothing is written and no
                // Content-Length is set here.
                if (isEncode) {
                    byte[] bs = Rsa.encodeFromCode(mData);
                    if (bs != null && bs.length > 0) {
                        conn.setRequestProperty("Content-Length", String.valueOf(bs.length));
                        OutputStream outputStream = conn.getOutputStream();
                        outputStream.write(bs);
                        outputStream.flush();
                        outputStream.close();
                    }
                } else {
                    // mData must be non-null on this path; a null body throws and the request
                    // reports fail.
                    OutputStream outputStream = conn.getOutputStream();
                    DataOutputStream dos = new DataOutputStream(outputStream);
                    dos.write(mData.getBytes("UTF-8"));
                    dos.flush();
                    dos.close();
                    outputStream.close();
                }
            }

            int responseCode = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as an error, and the
            // body is not read.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                baos = new ByteArrayOutputStream();
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int temp = 0;
                while ((temp = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, temp);
                }
                baos.flush();
                byte[] bts = baos.toByteArray();
                // Non-GET responses become text in the platform default charset; if decoding a GET
                // response yields null, new String throws and the request reports fail.
                if (!mRequestMethod.equals(GET)) {
                    responseData = new String(bts);
                } else {
                    byte[] bs = Rsa.decodeFromCode(baos.toByteArray());
                    responseData = new String(bs);
                }

            } else {
                err = true;
                callback.error("");
            }
        } catch (Exception e) {
            // Setting err stops the success call at the end from also firing after fail.
            err = true;
            callback.fail("");
        } catch (Throwable e) {
            Tools.e(e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    callback.fail(responseData);
                } catch (Throwable e) {
                    Tools.e(e);
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!err) {
            callback.success(responseData);
        }
    }

    /**
     * Joins fixed pairs with r (16 random characters), t (Unix time in whole seconds) and v (the
     * result of sign). For example, a clock reading of 1234567 ms gives t=1234. cid is empty when
     * no device info has been published, and any exception yields the empty string.
     */
    public String getHeaderXSign(String data) {
        String value = "";
        try {
            String t = System.currentTimeMillis() / 1000 + "";
            String mR = Tools.getRandomString(16);
            value = "p=a" +
                    "&m=g2" +
                    "&c=0" +
                    "&e=0" +
                    "&s=m" +
                    "&r=" + mR +
                    "&t=" + t +
                    "&v=" + sign(data, t, mR) +
                    "&cid=" + (AppInfomation.deviceInfo != null ? AppInfomation.deviceInfo.getCid() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Concatenates data, the app key from HttpConnection, the random string and the time, in that
     * order, then takes the MD5 and lowercases it; returns the empty string if hashing throws.
     */
    public String sign(String data, String time, String r) {
        try {
            String content = data +
                    HttpConnection.app_key +
                    r +
                    time;
            return SignUtil.getMD5(content).toLowerCase();
        } catch (Throwable e) {
            Tools.e(e);
            return "";
        }
    }

    /**
     * Starts with method GET and no headers; build does not pass an encoding flag, so call
     * setEncode on the built instance to send raw bodies.
     */
    public static class Builder {
        private String mUrl;
        private String mRequestMethod = "GET";
        private Map<String, String> mHeaders;
        private String mData;
        private boolean isEncode = true;

        public Builder uri(String url) {
            mUrl = url;
            return this;
        }

        public Builder requestMethod(String requestMethod) {
            mRequestMethod = requestMethod;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        public Builder body(String data) {
            mData = data;
            return this;
        }

        public HttpService build() {
            return new HttpService(mUrl, mRequestMethod, mHeaders, mData);
        }
    }
}
