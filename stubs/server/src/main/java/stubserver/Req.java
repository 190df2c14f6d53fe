// Part of the stand-in backend server (StubServer): one request as an endpoint sees it.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method, path, body;
    /** The body as sent (an upload's bytes). */
    public final byte[] raw;
    public final Headers headers;
    /** The query's and a form body's fields. */
    public final Map<String, String> params = new HashMap<>();
    /** The user that the Auth-Token header names, or null. GK-Signature is not checked. */
    public final User user;

    Req(HttpExchange ex, Map<String, User> users) throws IOException {
        method = ex.getRequestMethod();
        headers = ex.getRequestHeaders();
        path = ex.getRequestURI().getPath();
        raw = ex.getRequestBody().readAllBytes();
        body = new String(raw, StandardCharsets.UTF_8);
        parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        String token = ex.getRequestHeaders().getFirst("Auth-Token");
        user = token == null ? null : users.get(token);
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A JSON body. */
    public JsonObject json() {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The caller's user; without a valid token the endpoint answers 401. */
    public User needUser() {
        if (user == null) throw new StubServer.Fail(401, "token invalid");
        return user;
    }
}
