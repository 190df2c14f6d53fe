// Part of the stand-in backend server (StubServer): ad config per ad position and ad reports (sm-main), daily
// tasks, the time reward and the coins they grant (sm-task), per user and day.
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommercialApi {
    public record Prob(String dspPositionCode, String requests, String probability) {}

    /** One ad channel of a position, with AdChannelBean's fields. */
    public record Channel(String id, String dspCode, String positionType, String probability, int cpcAdType,
                          List<Prob> probGroup) {}

    /** The channels of an ad position and the shows (ad reports) a user may have of it a day. */
    public record Position(int limit, List<Channel> configList) {}

    public record Task(int id, String code, String title, String subTitle, int prize, int maxNum, int countDown) {}

    public record TimeReward(int coinAmount, int interval, int multiple) {}

    public record Data(Map<String, Position> adConfig, List<Task> dailyTasks, TimeReward timeReward) {}

    /** What one user did today. */
    static class Day {
        final LocalDate date = LocalDate.now();
        final Map<String, Integer> shows = new HashMap<>();
        final Map<Integer, Integer> finished = new HashMap<>(), claimed = new HashMap<>();
        long nextVideoAt, nextTimeRewardAt;
        int pendingMultiple;
    }

    public final Data data;
    /** Ad reports as received: user id, then the body's fields. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<Long, Day> days = new HashMap<>();

    CommercialApi(StubServer s) throws IOException {
        data = s.data("commercial.json", Data.class);
        s.on("GET", "/sm-main/ad/getAdConfig", r -> {
            Position p = data.adConfig().get(r.params.getOrDefault("code", ""));
            Day day = day(r.needUser());
            boolean limited = p == null || day.shows.getOrDefault(r.params.get("code"), 0) >= p.limit();
            return StubServer.ok(Map.of("configList", limited ? List.of() : p.configList()));
        });
        s.on("POST", "/sm-main/ad/report", r -> {
            User u = r.needUser();
            Map<String, String> report = new HashMap<>();
            r.json().entrySet().forEach(e -> report.put(e.getKey(), e.getValue().getAsString()));
            report.put("userId", String.valueOf(u.userId));
            synchronized (this) {
                reports.add(report);
                day(u).shows.merge(report.get("adCode"), 1, Integer::sum);
            }
            return StubServer.ok(true);
        });
        s.on("GET", "/sm-task/home/info", r -> StubServer.ok(Map.of(
                "dailyTaskResp", Map.of("taskList", tasks(r.needUser())),
                "timeRewardResp", timeReward(r.needUser()),
                "cashWithdrawConfig", s.cash.zeroConfig(r.needUser()))));
        s.on("POST", "/sm-task/daily/finishOnce", r -> {
            Task t = task(r.params.get("taskCodeEnum"));
            Day day = day(r.needUser());
            synchronized (this) {
                day.finished.merge(t.id(), 1, (a, b) -> Math.min(a + b, t.maxNum()));
            }
            return StubServer.ok(true);
        });
        s.on("POST", "/sm-task/daily/receive", r -> {
            User u = r.needUser();
            Task t = data.dailyTasks().stream().filter(x -> String.valueOf(x.id()).equals(r.params.get("id")))
                    .findFirst().orElseThrow(() -> new StubServer.Fail(400, "任务不存在"));
            Day day = day(u);
            synchronized (this) {
                int claimed = day.claimed.getOrDefault(t.id(), 0);
                if (day.finished.getOrDefault(t.id(), 0) <= claimed) throw new StubServer.Fail(400, "任务未完成");
                day.claimed.put(t.id(), claimed + 1);
                return StubServer.ok(grant(u, t.prize(), 1));
            }
        });
        s.on("GET", "/sm-task/video/receive", r -> {
            User u = r.needUser();
            Task t = task("G8_WATCH_VIDEO");
            Day day = day(u);
            synchronized (this) {
                int done = day.finished.getOrDefault(t.id(), 0);
                if (done >= t.maxNum()) throw new StubServer.Fail(30004, "今日金币已达上限");
                if (System.currentTimeMillis() < day.nextVideoAt) throw new StubServer.Fail(400, "时间未到");
                day.finished.put(t.id(), done + 1);
                day.nextVideoAt = System.currentTimeMillis() + t.countDown() * 1000L;
                return StubServer.ok(grant(u, t.prize(), 1));
            }
        });
        s.on("GET", "/sm-task/time/reward", r -> {
            User u = r.needUser();
            TimeReward tr = data.timeReward();
            Day day = day(u);
            synchronized (this) {
                if (System.currentTimeMillis() < day.nextTimeRewardAt) throw new StubServer.Fail(400, "时间未到");
                day.nextTimeRewardAt = System.currentTimeMillis() + tr.interval() * 1000L;
                day.pendingMultiple = tr.coinAmount() * (tr.multiple() - 1);
                return StubServer.ok(grant(u, tr.coinAmount(), tr.multiple()));
            }
        });
        s.on("GET", "/sm-task/time/reward/multiple", r -> {
            User u = r.needUser();
            Day day = day(u);
            synchronized (this) {
                if (day.pendingMultiple == 0) throw new StubServer.Fail(400, "没有可翻倍的奖励");
                int coin = day.pendingMultiple;
                day.pendingMultiple = 0;
                return StubServer.ok(grant(u, coin, data.timeReward().multiple()));
            }
        });
    }

    private synchronized Day day(User u) {
        Day day = days.get(u.userId);
        if (day == null || !day.date.equals(LocalDate.now())) {
            day = new Day();
            days.put(u.userId, day);
        }
        return day;
    }

    private Task task(String code) {
        return data.dailyTasks().stream().filter(t -> t.code().equals(code)).findFirst()
                .orElseThrow(() -> new StubServer.Fail(400, "任务不存在"));
    }

    /** Adds the coins to the user's balance; the answer has CoinInfoData's fields. */
    private static Map<String, Object> grant(User u, int coin, int multiple) {
        u.addCoins(coin, "任务奖励");
        return Map.of("userId", u.userId, "coin", coin, "multiple", multiple, "balance", u.coins);
    }

    /** Today's tasks of the user, as TaskBean: status 1 to do, 2 done and not claimed, 3 claimed. */
    private synchronized List<Map<String, Object>> tasks(User u) {
        Day day = day(u);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : data.dailyTasks()) {
            int done = day.finished.getOrDefault(t.id(), 0), claimed = day.claimed.getOrDefault(t.id(), 0);
            boolean video = t.code().equals("G8_WATCH_VIDEO");
            int status = video ? (done >= t.maxNum() ? 3 : 1) : claimed >= t.maxNum() ? 3 : done > claimed ? 2 : 1;
            Map<String, Object> m = new HashMap<>();
            m.put("id", t.id());
            m.put("code", t.code());
            m.put("title", t.title());
            m.put("subTitle", t.subTitle());
            m.put("prize", t.prize());
            m.put("maxNum", t.maxNum());
            m.put("finishNum", done);
            m.put("status", status);
            m.put("countDown", video ? Math.max(0, (day.nextVideoAt - System.currentTimeMillis() + 999) / 1000) : 0);
            list.add(m);
        }
        return list;
    }

    private synchronized Map<String, Object> timeReward(User u) {
        TimeReward tr = data.timeReward();
        long left = Math.max(0, (day(u).nextTimeRewardAt - System.currentTimeMillis() + 999) / 1000);
        return Map.of("coinAmount", tr.coinAmount(), "countDown", left, "multiple", tr.multiple());
    }
}
