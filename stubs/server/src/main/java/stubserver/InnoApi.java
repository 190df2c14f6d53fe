// Part of the stand-in backend server (StubServer): the analytics SDK's report and filter-rule endpoints.
// Bodies both ways are UTF-8 JSON followed by Rsa's padding (1 to 16 bytes, each holding their count).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InnoApi {
    /** The accepted batches, {"common":{…},"events":[…]} each, in the order they came. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    /** The masking rules of data/inno_filter.json: type, filter (a regex) and its from/to replacements. */
    public final JsonArray filter;
    /** While set, reports are refused (HTTP 500) and not kept. */
    public volatile boolean refuse;

    InnoApi(StubServer s) throws IOException {
        filter = s.data("inno_filter.json", JsonArray.class);
        s.on("POST", "/inno/report", r -> {
            if (refuse) throw new IllegalStateException("reports refused");
            String json = r.body.substring(0, r.body.length() - r.body.charAt(r.body.length() - 1));
            reports.add(JsonParser.parseString(json).getAsJsonObject());
            return StubServer.ok(null);
        });
        s.on("GET", "/inno/filter", r -> {
            byte[] json = filter.toString().getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(json, (json.length / 16 + 1) * 16);
            Arrays.fill(padded, json.length, padded.length, (byte) (padded.length - json.length));
            return padded;
        });
    }
}
