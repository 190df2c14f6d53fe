/*
 * Replaces each outgoing request body with the string returned by SecureUtils.getEncryptContent
 * before the request is sent. The encrypt method passes a request through unchanged when it has no
 * body, a body of known zero length, or a multipart body. Otherwise it reads the body as text,
 * either through formUrlHandle or directly, and hands it to getJsonBody, which turns form-encoded
 * key=value pairs into a JSON object. The encrypted result becomes the new body, keeping the
 * original method and media type.
 */
package com.sylelix.lib.interceptor;

import android.os.Build;

import com.sylelix.lib.utils.SecureUtils;
import com.jk.retrofit.utils.JKLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(encrypt(request));
        return response;
    }

    /**
     * 对需要加密的入参进行加密
     *
     * @param request
     * @return
     */
    private Request encrypt(Request request) throws IOException {
        RequestBody body = request.body();
        Request encryptRequest;
        if (body != null) {
            Buffer buffer;
            String content;
            Charset charset;

            // OkHttp's contentLength returns -1 when the length is unknown, so only a known zero
            // length short-circuits here; bodies of unknown length are still read.
            if (body.contentLength() == 0) {
                // 空body，不处理
                return request;
            }
            if (body.contentType() != null) {
                if ("multipart".equalsIgnoreCase(body.contentType().type())) {
                    // 不处理文件上传
                    return request;
                } else if (!"application/json;charset=utf-8".contains((body.contentType()).toString())) {
                    // The new body reuses the original media type object, so the request still
                    // declares that type while carrying the encrypted string.
                    RequestBody requestBody = MultipartBody.create(body.contentType(),
                            SecureUtils.getEncryptContent(formUrlHandle(request)));
                    encryptRequest = request.newBuilder().method(request.method(), requestBody).build();
                    return encryptRequest;
                }
            }

            // Reached when the content type is null, or when its text lies inside the JSON
            // literal. The body is copied into a buffer so it can be read back as a string.
            buffer = new Buffer();
            body.writeTo(buffer);
            // On Android, StandardCharsets exists only from KitKat (API 19), so older versions
            // look UTF-8 up by name. Both branches give the same default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                charset = StandardCharsets.UTF_8;
            } else {
                charset = Charset.forName("UTF-8");
            }
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // A charset parameter in the content type overrides the UTF-8 default; without
                // one, charset(default) returns the default.
                charset = contentType.charset(charset);
            }
            content = buffer.readString(charset);

            // A JSON-typed body still goes through getJsonBody, so form-style text sent under a
            // JSON type is converted too. Text containing neither '&' nor '=' passes through
            // unchanged.
            content = getJsonBody(content);
            JKLogger.i("body content:" + content);
            RequestBody requestBody = MultipartBody.create(body.contentType(),
                    SecureUtils.getEncryptContent(content));
            encryptRequest = request.newBuilder().method(request.method(), requestBody).build();
        } else {
            encryptRequest = request;
        }
        return encryptRequest;
    }

    /**
     * Expects a request whose body is non-null, which encrypt guarantees before calling this.
     * Before reading, it uses reflection to set the media type's private "mediaType" field to the
     * JSON literal. If the field is missing or cannot be set, the exception is only printed and
     * reading continues.
     */
    private String formUrlHandle(Request request) {
        String content;
        Charset charset;

        RequestBody body = request.body();
        MediaType type = body.contentType();
        if (type != null) {
            try {
                Field mediaTypeField = type.getClass().getDeclaredField("mediaType");
                mediaTypeField.setAccessible(true);
                mediaTypeField.set(type, "application/json;charset=utf-8");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        Buffer buffer = new Buffer();
        // If writing fails, the exception is only printed, and whatever reached the buffer
        // (possibly nothing) is read and converted anyway.
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            charset = StandardCharsets.UTF_8;
        } else {
            charset = Charset.forName("UTF-8");
        }
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        content = buffer.readString(charset);
        return getJsonBody(content);
    }

    /**
     * Turns form-encoded text into a JSON object string. For example, "a=1&b=x%20y" splits into
     * "a=1" and "b=x%20y"; each part is cut at its first '=' and URL-decoded, giving
     * {"a":"1","b":"x y"}. Parts without '=' are dropped, a repeated key keeps its last value, and
     * every value is stored as a string.
     */
    private String getJsonBody(String content) {
        // 兼容${key}=${value}&${key1}=${value1}和${key}=${value}两种格式
        if (content.contains("&")) {
            String[] bodys = content.split("&");
            JSONObject newJSONObject = new JSONObject();
            // String.split drops trailing empty strings, so an input such as "&&" yields zero
            // parts and is returned unchanged.
            if (bodys.length > 0) {
                for (int i = 0; i < bodys.length; i++) {
                    if (bodys[i].contains("=")) {
                        // A limit of 2 keeps any further '=' in the value: "t=a=b" gives key "t"
                        // and value "a=b", while "k=" gives an empty value.
                        String[] value = bodys[i].split("=", 2);
                        try {
                            newJSONObject.put(decodeFormPart(value[0]), decodeFormPart(value[1]));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                content = newJSONObject.toString();
            }
        } else {
            // Without '&', text becomes a one-entry JSON object only if it contains '='; otherwise
            // it is returned as given.
            if (content.contains("=")) {
                JSONObject jsonObject = new JSONObject();
                String[] bodys = content.split("=", 2);
                try {
                    jsonObject.put(decodeFormPart(bodys[0]), decodeFormPart(bodys[1]));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                content = jsonObject.toString();
            }
        }
        return content;
    }

    /**
     * URL-decodes a key or value as UTF-8: '+' becomes a space and %XX escapes are decoded. A
     * malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException, and the raw
     * text is kept instead.
     */
    private static String decodeFormPart(String part) {
        try {
            return URLDecoder.decode(part, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return part;
        } catch (IllegalArgumentException e) {
            return part;
        }
    }
}
