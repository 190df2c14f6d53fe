// Part of the stand-in backend server (StubServer): the app platform's upgrade check, the install receipt
// and the APK download, from the published versions of data/versions.json.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpgradeApi {
    public static class Version {
        public String version, updateMessage;
        public boolean force;
        public List<String> channels = new ArrayList<>();
    }

    /** The published versions; the check offers the newest one above the caller's. */
    public final List<Version> versions;
    /** Version codes that sent their install receipt, with how often. */
    public final Map<Integer, Integer> receipts = new ConcurrentHashMap<>();

    UpgradeApi(StubServer s) throws IOException {
        versions = s.data("versions.json", new TypeToken<List<Version>>() {}.getType());
        s.on("POST", "/appvermanage/CheckUpdate", r -> {
            String current = client(r).get("versionName").getAsString();
            String channel = r.json().has("channel") ? r.json().get("channel").getAsString() : "";
            List<Version> newer = versions.stream().filter(v -> compare(v.version, current) > 0
                    && (v.channels.isEmpty() || v.channels.contains(channel))).toList();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("update", !newer.isEmpty());
            result.put("force", newer.stream().anyMatch(v -> v.force));
            Version v = newer.stream().max(Comparator.comparing(n -> n.version, UpgradeApi::compare)).orElse(null);
            if (v != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("version", v.version);
                info.put("downloadUrl", "http://127.0.0.1:" + s.port() + "/appvermanage/apk/" + v.version + ".apk");
                info.put("updateMessage", v.updateMessage);
                info.put("fileSize", apk(v.version).length);
                result.put("upgradeInfo", info);
            }
            return StubServer.ok(result);
        });
        s.on("POST", "/appvermanage/UpdateReceipt", r -> {
            receipts.merge(client(r).get("versionCode").getAsInt(), 1, Integer::sum);
            return StubServer.ok(null);
        });
        s.on("GET", "/appvermanage/apk/", r -> {
            String name = r.path.substring("/appvermanage/apk/".length());
            if (versions.stream().noneMatch(v -> (v.version + ".apk").equals(name))) {
                throw new StubServer.Fail(404, 404, "no such apk");
            }
            return apk(name.substring(0, name.length() - 4));
        });
    }

    private static JsonObject client(Req r) {
        String info = r.headers.getFirst("Client-Info");
        if (info == null) throw new StubServer.Fail(400, "no Client-Info");
        return JsonParser.parseString(info).getAsJsonObject();
    }

    /** Dotted versions compared part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** The package of a version: a zip that names it (no real build exists here). */
    public static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("com.sylelix.module.home " + version + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
