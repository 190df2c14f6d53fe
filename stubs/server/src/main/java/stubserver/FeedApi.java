// Part of the stand-in backend server (StubServer): the feed server, at the server's root (/api/...),
// and sm-task's coin timer of the video tab (qttVideo/*). Videos, collections and settings come from
// data/feed.json; likes, comments, comment likes, timer laps and coins are kept per user (the user is
// the one the request's "token" parameter names). Feed requests carry the app's "sign" (NativeUtils: the MD5
// of the other parameters' sorted "key=value&..." text); a wrong one is refused. Feed replies are
// {code:0, message, data}. The coin timer's coins go to the user's coins and coin log.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FeedApi {
    /** One page of videos, comments or collections. */
    static final int PAGE = 4;
    static final int NOT_LOGGED_IN = 4001, BAD_SIGN = 4003, NO_SUCH = 4004, RETRY = 13;

    public static class Video {
        public long gid, member_id, collection_id;
        public int video_duration, video_width, video_height, read_count, like_count, episode_id;
        public String description, play_url, nickname, publish_time, collection_name;
    }

    public record Collection(long id, String name, String category, int status) {}

    public record Timer(int duration, int coin, int max_coin, int min_coin, int laps, String surprise,
                        String slot_id_at_video, String slot_id_at_timer, int ad_coin) {}

    public record CoinTimer(int speed, int maxTime, int total, int coin, int multiple, int doubleEvery, String copywriting) {}

    public record Data(List<Video> videos, List<Collection> collections, Map<String, Object> moduleConfig,
                       Timer timer, CoinTimer coinTimer) {}

    public static class Comment {
        long comment_id, member_id, gid, parent;
        String nickname, content, avatar = "", city = "";
        long create_time;
        public final Set<Long> likers = ConcurrentHashMap.newKeySet();
    }

    /** A user's feed coins and the state of their timers. */
    public static class Wallet {
        public long coins, round = 1, lap = 1;
        public int rounds, doubleCoin;
    }

    public final Data data;
    public final Map<Long, Set<Long>> likes = new ConcurrentHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    final Map<Long, Wallet> wallets = new ConcurrentHashMap<>();
    private final AtomicLong lastCommentId = new AtomicLong(9000);
    private final StubServer s;

    FeedApi(StubServer s) throws IOException {
        this.s = s;
        data = s.data("feed.json", Data.class);
        feed("/api/feed/list", r -> ok(page(data.videos(), r, data.videos().size())));
        feed("/api/collection/detail", r -> {
            List<Video> episodes = episodes(Long.parseLong(r.params.get("collection_id")));
            return ok(page(episodes, r, episodes.size()));
        });
        feed("/api/feed/like", r -> {
            long member = feedUser(r).userId;
            Set<Long> likers = likes.computeIfAbsent(video(r).gid, k -> ConcurrentHashMap.newKeySet());
            if ("like".equals(r.params.get("op"))) likers.add(member); else likers.remove(member);
            return ok(Map.of());
        });
        feed("/api/comment/list", r -> comments(r));
        feed("/api/comment/add", r -> {
            User u = feedUser(r);
            Comment c = new Comment();
            c.comment_id = lastCommentId.incrementAndGet();
            c.gid = video(r).gid;
            c.parent = Long.parseLong(r.params.getOrDefault("comment_id", "0"));
            c.member_id = u.userId;
            c.nickname = u.nickName;
            c.content = r.params.get("comment");
            c.create_time = System.currentTimeMillis() / 1000;
            synchronized (comments) {
                if (c.parent != 0 && comments.stream().noneMatch(p -> p.comment_id == c.parent)) throw new StubServer.Fail(NO_SUCH, "评论不存在");
                comments.add(c);
            }
            return ok(json(c, u.userId));
        });
        feed("/api/comment/like", r -> {
            long member = feedUser(r).userId;
            Comment c = comment(Long.parseLong(r.params.get("comment_id")));
            if ("like".equals(r.params.get("op"))) c.likers.add(member); else c.likers.remove(member);
            return ok(Map.of());
        });
        feed("/api/collection/category", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String category : slice(data.collections().stream().map(Collection::category).distinct().toList(), page(r))) {
                list.add(Map.of("category", category, "list", data.collections().stream()
                        .filter(c -> c.category().equals(category)).map(c -> collection(c, r, false)).toList()));
            }
            return ok(Map.of("list", list));
        });
        feed("/api/collection/list", r -> ok(Map.of("list", slice(data.collections().stream()
                .filter(c -> c.category().equals(r.params.get("category"))).toList(), page(r))
                .stream().map(c -> collection(c, r, true)).toList())));
        feed("/api/module/config", r -> ok(data.moduleConfig()));
        feed("/api/timer/update", r -> timer(r));
        feed("/api/video/encourage", r -> {
            JsonObject q = JsonParser.parseString(new String(Base64.getDecoder().decode(r.params.get("qdata")), StandardCharsets.UTF_8)).getAsJsonObject();
            User u = s.users.get(q.has("token") ? q.get("token").getAsString() : "");
            if (u == null) throw new StubServer.Fail(NOT_LOGGED_IN, "请先登录");
            if (!q.has("slot_id") || q.get("slot_id").getAsString().isEmpty()) throw new StubServer.Fail(NO_SUCH, "没有广告位");
            wallet(u).coins += data.timer().ad_coin();
            return ok(Map.of("reward", data.timer().ad_coin()));
        });
        s.on("GET", "/sm-task/qttVideo/coinConfig", r -> StubServer.ok(coinTimer(wallet(r.needUser()), 0)));
        s.on("GET", "/sm-task/qttVideo/receiveCoin", r -> {
            User u = r.needUser();
            Wallet w = wallet(u);
            CoinTimer cfg = data.coinTimer();
            if (w.rounds >= cfg.total()) return StubServer.ok(coinTimer(w, 0));
            w.rounds++;
            u.addCoins(cfg.coin(), "视频计时奖励");
            w.doubleCoin = w.rounds % cfg.doubleEvery() == 0 ? cfg.coin() : 0;
            return StubServer.ok(coinTimer(w, cfg.coin()));
        });
        s.on("GET", "/sm-task/qttVideo/multiple", r -> {
            User u = r.needUser();
            Wallet w = wallet(u);
            if (w.doubleCoin == 0) throw new StubServer.Fail(400, "没有可翻倍的金币");
            int extra = w.doubleCoin * (data.coinTimer().multiple() - 1);
            u.addCoins(extra, "视频计时翻倍");
            w.doubleCoin = 0;
            return StubServer.ok(Map.of("coin", extra));
        });
    }

    /** Registers a feed endpoint, which takes only signed requests; failures are answered in the feed envelope too. */
    private void feed(String path, StubServer.Handler handler) {
        s.on("GET", path, r -> {
            try {
                Map<String, String> params = new TreeMap<>(r.params);
                String sign = params.remove("sign");
                StringBuilder text = new StringBuilder();
                params.forEach((k, v) -> text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(v));
                if (!HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))).equals(sign)) {
                    throw new StubServer.Fail(BAD_SIGN, "签名错误");
                }
                return handler.handle(r);
            } catch (StubServer.Fail f) {
                return Map.of("code", f.code, "message", f.getMessage());
            }
        });
    }

    /** The feed envelope of a success; message is always there. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    public Wallet wallet(User u) {
        return wallets.computeIfAbsent(u.userId, k -> new Wallet());
    }

    private User feedUser(Req r) {
        User u = s.users.get(r.params.getOrDefault("token", ""));
        if (u == null) throw new StubServer.Fail(NOT_LOGGED_IN, "请先登录");
        return u;
    }

    private Video video(Req r) {
        long gid = Long.parseLong(r.params.get("gid"));
        return data.videos().stream().filter(v -> v.gid == gid).findFirst()
                .orElseThrow(() -> new StubServer.Fail(NO_SUCH, "视频不存在"));
    }

    private Comment comment(long id) {
        synchronized (comments) {
            return comments.stream().filter(c -> c.comment_id == id).findFirst()
                    .orElseThrow(() -> new StubServer.Fail(NO_SUCH, "评论不存在"));
        }
    }

    private List<Video> episodes(long collection) {
        return data.videos().stream().filter(v -> v.collection_id == collection)
                .sorted((a, b) -> a.episode_id - b.episode_id).toList();
    }

    /** The page the "page" parameter asks for (from 1), each video as the user sees it. */
    private Map<String, Object> page(List<Video> videos, Req r, int total) {
        int page = page(r);
        return Map.of("total", total, "page", page, "request_id", "page-" + page, "list", view(slice(videos, page), r));
    }

    private static int page(Req r) {
        return Integer.parseInt(r.params.getOrDefault("page", "1"));
    }

    private static <T> List<T> slice(List<T> all, int page) {
        return all.subList(Math.min((page - 1) * PAGE, all.size()), Math.min(page * PAGE, all.size()));
    }

    private List<JsonObject> view(List<Video> videos, Req r) {
        User u = s.users.get(r.params.getOrDefault("token", ""));
        List<JsonObject> list = new ArrayList<>();
        for (Video v : videos) {
            JsonObject m = StubServer.GSON.toJsonTree(v).getAsJsonObject();
            Set<Long> likers = likes.getOrDefault(v.gid, Set.of());
            m.addProperty("type", "video");
            m.addProperty("like_count", v.like_count + likers.size());
            m.addProperty("is_like", u != null && likers.contains(u.userId));
            synchronized (comments) {
                m.addProperty("comment_count", comments.stream().filter(c -> c.gid == v.gid).count());
            }
            list.add(m);
        }
        return list;
    }

    /** A collection as the collection pages list it, with its episodes when asked. */
    private Map<String, Object> collection(Collection c, Req r, boolean withEpisodes) {
        List<Video> episodes = episodes(c.id());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id());
        m.put("name", c.name());
        m.put("status", c.status());
        m.put("total", episodes.size());
        if (withEpisodes) m.put("list", view(episodes, r));
        return m;
    }

    /** Comments of a video, or replies of the comment_id given, newest first; the cursor is the offset. */
    private Map<String, Object> comments(Req r) {
        long gid = video(r).gid;
        long parent = Long.parseLong(r.params.getOrDefault("comment_id", "0"));
        String cursor = r.params.getOrDefault("cursor", "");
        int from = cursor.matches("\\d+") ? Integer.parseInt(cursor) : 0;
        User u = s.users.get(r.params.getOrDefault("token", ""));
        List<Comment> all;
        synchronized (comments) {
            all = new ArrayList<>(comments.stream().filter(c -> c.gid == gid && c.parent == parent).toList());
        }
        java.util.Collections.reverse(all);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
            list.add(json(c, u == null ? 0 : u.userId));
        }
        int next = Math.min(from + PAGE, all.size());
        return ok(Map.of("list", list, "cursor", String.valueOf(next), "has_more", next < all.size()));
    }

    private Map<String, Object> json(Comment c, long member) {
        List<Map<String, Object>> replies = new ArrayList<>();
        synchronized (comments) {
            for (Comment reply : comments) {
                if (reply.parent == c.comment_id) replies.add(json(reply, member));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment_id", c.comment_id);
        m.put("member_id", c.member_id);
        m.put("nickname", c.nickname);
        m.put("avatar", c.avatar);
        m.put("content", c.content);
        m.put("create_time", c.create_time);
        m.put("like_count", c.likers.size());
        m.put("like_status", c.likers.contains(member) ? 1 : 0);
        m.put("city", c.city);
        m.put("total_count", replies.size());
        m.put("list", replies.subList(0, Math.min(2, replies.size())));
        return m;
    }

    /**
     * The feed's own lap timer: without round and lap it answers the user's state; with the round
     * and lap now due it grants the lap's coins and moves on; with others it asks for a retry.
     */
    private Map<String, Object> timer(Req r) {
        Wallet w = wallet(feedUser(r));
        Timer t = data.timer();
        int coin = 0;
        if (r.params.containsKey("round")) {
            if (Long.parseLong(r.params.get("round")) != w.round || Long.parseLong(r.params.get("lap")) != w.lap) {
                throw new StubServer.Fail(RETRY, "计时已变化，请重试");
            }
            coin = t.coin();
            w.coins += coin;
            if (++w.lap > t.laps()) {
                w.lap = 1;
                w.round++;
            }
        }
        Map<String, Object> timer = Map.of("round", w.round, "lap", w.lap, "duration", t.duration(), "coin", t.coin(),
                "max_coin", t.max_coin(), "min_coin", t.min_coin(), "surprise", t.surprise());
        Map<String, Object> ad = Map.of("slot_id_at_video", t.slot_id_at_video(), "slot_id_at_timer", t.slot_id_at_timer(), "coin", t.ad_coin());
        return ok(Map.of("total", w.coins, "coin", coin, "reason", "", "timer", timer, "ad", ad));
    }

    /** The host's coin timer as the user stands: status 0 once the day's rounds are used up and paid. */
    private Map<String, Object> coinTimer(Wallet w, int coin) {
        CoinTimer cfg = data.coinTimer();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", coin);
        m.put("extra", w.doubleCoin);
        m.put("cur", w.rounds);
        m.put("total", cfg.total());
        m.put("copywriting", coin > 0 ? cfg.copywriting() : "");
        m.put("multiple", cfg.multiple());
        m.put("status", coin > 0 || w.rounds < cfg.total() ? 1 : 0);
        m.put("speed", cfg.speed());
        m.put("maxTime", cfg.maxTime());
        return m;
    }
}
