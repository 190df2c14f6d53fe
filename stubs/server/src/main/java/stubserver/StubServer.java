// Stands in for the app's backend (sm-main, sm-task; later the feed server, upgrade check, OSS upload and
// SMS sender): a small HTTP server on 127.0.0.1 that keeps its state in memory and loads its seed data
// from stubs/server/data. The core routes requests, names users by their tokens and writes envelopes;
// each area class registers its own endpoints.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public interface Handler {
        /** Returns the response body: bytes as they are, anything else written as JSON (for sm-main/sm-task: {@link #ok} or {@link #fail}). */
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler: answered as {"code":code,"msg":msg}, with HTTP status 200 unless one is given. */
    public static class Fail extends RuntimeException {
        final int code, status;

        public Fail(int code, String msg) {
            this(200, code, msg);
        }

        public Fail(int status, int code, String msg) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    private record Route(String method, String path, Handler handler) {}

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** Users by token. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private long lastUserId = 10000;

    // The areas, one line each below: each registers its endpoints and keeps its own state.
    public final MainApi main;
    public final InnoApi inno;
    public final CommercialApi commercial;
    public final AccountApi account;
    public final CashApi cash;
    public final FeedApi feed;
    public final StatisticApi statistic;
    public final UpgradeApi upgrade;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        main = new MainApi(this);
        inno = new InnoApi(this);
        commercial = new CommercialApi(this);
        account = new AccountApi(this);
        cash = new CashApi(this);
        feed = new FeedApi(this);
        statistic = new StatisticApi(this);
        upgrade = new UpgradeApi(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
        System.out.println("StubServer listening on port " + s.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint; a path ending in "/" takes every path below it. */
    public void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Reads a JSON file of stubs/server/data; "${server}" in it stands for this server's address. */
    public <T> T data(String file, Type type) throws IOException {
        String text = Files.readString(Paths.get("stubs/server/data", file));
        return GSON.fromJson(text.replace("${server}", "http://127.0.0.1:" + port()), type);
    }

    public synchronized User newUser() {
        User u = new User();
        u.userId = ++lastUserId;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.inviterCode = Long.toString(u.userId, 36).toUpperCase();
        users.put(u.token, u);
        return u;
    }

    /** The sm-main/sm-task envelope of a success. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = fail(200, "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        Req req = null;
        try {
            req = new Req(ex, users);
            Route route = null;
            for (Route r : routes) {
                if (r.method.equals(req.method) && (r.path.equals(req.path) || r.path.endsWith("/") && req.path.startsWith(r.path))) {
                    route = r;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                out = fail(404, "no endpoint");
            } else {
                try {
                    out = route.handler.handle(req);
                } catch (Fail f) {
                    status = f.status;
                    out = fail(f.code, f.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = fail(500, String.valueOf(e));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " user="
                + (req == null || req.user == null ? "-" : req.user.userId) + " -> " + status);
        byte[] body = out instanceof byte[] raw ? raw : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
