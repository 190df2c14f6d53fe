// Part of the stand-in backend server (StubServer): sm-main's app config and visitor login.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

public class MainApi {
    public record Config(String configKey, String configValue) {}

    /** The config entries of data/config.json; its auditMode decides the mode ("1" = audit mode). */
    public final List<Config> config;

    MainApi(StubServer s) throws IOException {
        config = s.data("config.json", new TypeToken<List<Config>>() {}.getType());
        s.on("GET", "/sm-main/config/getComplexList", r -> StubServer.ok(config));
        s.on("GET", "/sm-main/config/getCommonByKeyPrefix", r -> {
            String prefix = r.params.getOrDefault("keyPrefix", "");
            return StubServer.ok(config.stream().filter(c -> c.configKey().startsWith(prefix)).toList());
        });
        s.on("GET", "/sm-main/userLogin/loginByAnnoy", r -> {
            User u = s.newUser();
            u.nickName = "游客" + u.userId;
            return StubServer.ok(u);
        });
    }

    /** The value of the config entry with this key. */
    public String configValue(String key) {
        return config.stream().filter(c -> c.configKey().equals(key)).findFirst().orElseThrow().configValue();
    }
}
