package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Test;

public class StubServerTest {
    private final StubServer server;

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop()
     * ends.
     */
    public StubServerTest() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject get(String path, String token) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path));
        if (token != null) b.header("Auth-Token", token);
        String body = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    @Test
    public void visitorLoginGivesATokenThatNamesTheNewUser() throws Exception {
        // This route answers the id of the calling user, which shows which user a token names.
        server.on("GET", "/test/me", r -> StubServer.ok(r.needUser().userId));
        JsonObject login = get("/sm-main/userLogin/loginByAnnoy", null);
        assertEquals(200, login.get("code").getAsInt());
        JsonObject data = login.getAsJsonObject("data");
        String token = data.get("token").getAsString();

        JsonObject me = get("/test/me", token);
        assertEquals(200, me.get("code").getAsInt());
        assertEquals(data.get("userId").getAsLong(), me.get("data").getAsLong());
        // The code checked is the one in the JSON body. An unknown token and a missing header both
        // give 401.
        assertEquals(401, get("/test/me", "unknown").get("code").getAsInt());
        assertEquals(401, get("/test/me", null).get("code").getAsInt());
    }

    @Test
    public void configIsFilteredByKeyPrefix() throws Exception {
        int all = get("/sm-main/config/getComplexList", null).getAsJsonArray("data").size();
        var oss = get("/sm-main/config/getCommonByKeyPrefix?keyPrefix=oss", null).getAsJsonArray("data");
        assertTrue(oss.size() > 0 && oss.size() < all);
        oss.forEach(e -> assertTrue(e.getAsJsonObject().get("configKey").getAsString().startsWith("oss")));
        // An empty prefix matches every key.
        assertEquals(all, get("/sm-main/config/getCommonByKeyPrefix?keyPrefix=", null).getAsJsonArray("data").size());
        // The OSS endpoint is the server's own address, so uploads come back to it.
        assertEquals("http://127.0.0.1:" + server.port(), server.main.config.stream()
                .filter(c -> c.configKey().equals("ossEndpoint")).findFirst().get().configValue());
    }
}
