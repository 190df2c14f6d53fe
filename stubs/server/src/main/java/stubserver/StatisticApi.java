// Part of the stand-in backend server (StubServer): the statistics endpoint that the app's statistic
// services post their events to (a JSON array of event objects per request).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticApi {
    /** The events received, in the order they came. */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** While set, posts are refused (HTTP 500), counted in refused and not kept. */
    public volatile boolean refuse;
    public volatile int refused;

    StatisticApi(StubServer s) {
        s.on("POST", "/statistic/report", r -> {
            if (refuse) {
                refused++;
                throw new IllegalStateException("events refused");
            }
            for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) events.add(e.getAsJsonObject());
            return StubServer.ok(null);
        });
    }
}
