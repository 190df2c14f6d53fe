/*
 * A POST request whose body is the Gson serialization of a data object, encoded as UTF-8 and sent
 * with the application/json content type.
 */
package com.brinotia.lib.simplehttp;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class JsonRequest extends HttpRequest {
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    private Object mData;

    public JsonRequest(String url, Object data) {
        this(url, data, new HashMap<String, String>());
    }

    public JsonRequest(String url, Object data, Map<String, String> headers) {
        // 1: POST
        super(1, url, headers);

        if (data != null) {
            mData = data;
        }
    }

    @Override
    public byte[] getBody() {
        // A null data object is sent as the JSON of an Empty instance rather than as an empty
        // body.
        return mData == null ?
                JsonUtils.toJson(new Empty()).getBytes(Charset.forName("UTF-8")) :
                JsonUtils.toJson(mData).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces the URL, the serialized data and then each header on its own line; the header
        // block is left out when there are no headers.
        sb.append("post ==> url: " + getUrl() + "  data: "
                + JsonUtils.toJson(mData));

        if (getHeaders() != null && getHeaders().size() > 0) {
            sb.append("\nHeaders:\n");
            for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE_APPLICATION_JSON;
    }
}
